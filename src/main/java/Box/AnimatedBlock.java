/*
 * Makes the animated target tiles, which cycle between two frames cut from the shared sprite
 * sheet. loadImages must run before any constructor, because the constructor reads the static
 * frame array.
 */
package Box;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents an animated Tile on the playing field.
 */
public class AnimatedBlock extends Sprite
{
    public static Image[] frameImages; // array of animation frames
    
    public AnimatedBlock(int x, int y, int size)
    {
        // Frame step 1 with delay 10 switches between the two frames every tenth update call, even
        // though the velocity stays 0.
        super(AnimatedBlock.frameImages, 0, 1, 10, x, y, 0, 0, BoxField.TARGET_KIND, 14 * size, 12 * size, Sprite.MODE_CLAMP);
    }

    public static void loadImages(int size) throws IOException
    {
        Image sourceImage = Image.createImage("/Box/res/Image.png");
        AnimatedBlock.frameImages = new Image[2];
        for (int i = 0; i < 2; ++i)
        {
            AnimatedBlock.frameImages[i] = DirectUtils.createImage(size, size, 0);
            // The x offset works out to -(71 + size*i), so with size 9 frame 0 starts at column 71
            // and frame 1 at column 80, on row 1.
            AnimatedBlock.frameImages[i].getGraphics().drawImage(sourceImage, -(size + 1) * i - 71 + i, -1, Graphics.LEFT | Graphics.TOP);
        }
        sourceImage = null;
    }
}
