/*
 * A Rect that keeps an RGB colour, set at construction or later by setColor, and fills from the
 * origin in that colour instead of black.
 */
package Box;

import javax.microedition.lcdui.Graphics;

public class ColorRect extends Rect {
    protected int red;
    protected int green;
    protected int blue;

    public ColorRect(int width, int height, int red, int green, int blue) {
        super(width, height);

        setColor(red, green, blue);
    }

    /**
     * There is no range check here; Graphics.setColor rejects components outside 0..255 when the
     * fill runs.
     */
    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Fills from the origin; the previous colour is restored afterwards.
     */
    public void fillBackground(Graphics g, int fillWidth, int fillHeight) {
        int old = g.getColor();
        g.setColor(red, green, blue);
        g.fillRect(0, 0, fillWidth, fillHeight);
        g.setColor(old);
    }
}
