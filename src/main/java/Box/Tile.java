package Box;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tile extends Sprite {
    public static Image[] frames;

    public Tile(int x, int y, int size) {
        // Every tile shares the static frames array, so loadFrames must have run before any Tile
        // is built. The bounds are 14 cells across and 12 down.
        super(frames, 0, 1, 5, x, y, 0, 0, BoxField.PLAYER_KIND, size * 14, size * 12, Sprite.MODE_CLAMP);
    }

    // Cuts three frames for the current character out of the shared sprite sheet.
    public static void loadFrames(int size) throws IOException {
        int character = Settings.getCharacter();
        Image temp = Image.createImage("/Box/res/Image.png");
        frames = new Image[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = DirectUtils.createImage(size, size, 0xff000000);
            frames[i].getGraphics().drawImage(temp, -((size + 1) * i) + (-((size + 1) * 3) * character) - 1, -1, Graphics.LEFT | Graphics.TOP);
        }
        temp = null;
    }
}
