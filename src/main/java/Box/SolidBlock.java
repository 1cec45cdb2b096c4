package Box;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game field object that is solid and not animated, such as a wall.
 */
public class SolidBlock extends Sprite
{
    /**
     * Shared by all instances; loadImage() must run first, or the constructor fails on a null
     * image.
     */
    public static Image blockImage; // only one animation frame
    
    public SolidBlock(int x, int y, int size)
    {
        // Kind 10 marks a wall; the player and boxes cannot move into it.
        super(SolidBlock.blockImage, x, y, 0, 0, BoxField.WALL_KIND, 14*size, 12*size, Sprite.MODE_CLAMP);
    }

    // Load a solid block image to cache in the SolidBlock.blockImage variable.
    public static void loadImage(int size) throws IOException
    {
        Image sourceImage = Image.createImage("/Box/res/Image.png");
        SolidBlock.blockImage = DirectUtils.createImage(size, size, 0);
        // Offset -90,-1 places the wall cell of the sheet at the origin of the size-by-size image.
        SolidBlock.blockImage.getGraphics().drawImage(sourceImage, -90, -1, Graphics.LEFT | Graphics.TOP);
        sourceImage = null;
    }
}
