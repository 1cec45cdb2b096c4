/*
 * Gives every box sprite the same static image, an edge-sized square cut from the resource sheet;
 * loadImage must run before any constructor, which passes whatever image holds at that moment.
 */
package Box;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxSprite extends Sprite {
    public static Image image;

    public BoxSprite(int x, int y, int edge) {
        super(image, x, y, 0, 0, BoxField.BOX_KIND, edge * 14, edge * 12,
                Sprite.MODE_CLAMP);
    }

    public static void loadImage(int edge) throws IOException {
        Image tile = Image.createImage("/Box/res/Image.png");
        image = DirectUtils.createImage(edge, edge, 0);
        // The offset -61,-1 copies the sheet region that starts at (61,1).
        image.getGraphics().drawImage(tile, -61,
                -1, Graphics.LEFT | Graphics.TOP);
        tile = null;
    }
}
