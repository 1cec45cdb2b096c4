/*
 * Holds a width and height for subclasses and fills an area from the origin in black, putting the
 * caller's colour back afterwards.
 */
package Box;

import javax.microedition.lcdui.Graphics;

public class Rect {
    protected int width;
    protected int height;

    public Rect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Fills from the origin.
     */
    public void fillBackground(Graphics g, int fillWidth, int fillHeight) {
        // The fill size comes from the arguments, not from the fields.
        int old = g.getColor();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, fillWidth, fillHeight);
        g.setColor(old);
    }
}
