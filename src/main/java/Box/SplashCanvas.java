/*
 * Full-screen canvas showing either a help page (mode 2) or a credits splash (any other mode). The
 * constructor prebuilds every image it needs, and paint draws a fixed 128x128 layout from them.
 * Both a key press and the timer set by scheduleReturn end in returnToMenu, which cancels the
 * timer and shows the menu through the owner.
 */
package Box;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SplashCanvas extends FullCanvas {
    private Boxworld game = null;
    private MenuScreen menu = null;

    private Image[] images = null;
    /**
     * 2 selects the help page; every other value selects the splash.
     */
    private int mode;

    private Timer timer = new Timer();

    SplashCanvas(Boxworld owner, MenuScreen menuContainer, int splashMode) {
        game = owner;
        menu = menuContainer;
        mode = splashMode;

        try {
            Image image = null;

            if (mode == 2) {
                // Help icons are cut from the sheet by offset: entries 0 to 3 are 11x11 from
                // columns 0, 30, 60 and 70, entries 4 and 5 are 9x9 from columns 100 and 109,
                // entry 6 is 8x5 from column 118, and entry 7 is drawn by hand.
                images = new Image[8];
                image = Image.createImage("/Box/res/Image.png");
                images[0] =
                        DirectUtils.createImage(11, 11,
                                0xff000000);
                images[0].getGraphics().drawImage(image, 0, 0,
                        Graphics.LEFT | Graphics.TOP);
                images[1] =
                        DirectUtils.createImage(11, 11,
                                0xff000000);
                images[1].getGraphics().drawImage(image, -30, 0,
                        Graphics.LEFT | Graphics.TOP);
                images[2] =
                        DirectUtils.createImage(11, 11,
                                0xff000000);
                images[2].getGraphics().drawImage(image, -60, 0,
                        Graphics.LEFT | Graphics.TOP);
                images[3] =
                        DirectUtils.createImage(11, 11,
                                0xff000000);
                images[3].getGraphics().drawImage(image, -70, 0,
                        Graphics.LEFT | Graphics.TOP);

                images[4] =
                        DirectUtils.createImage(9, 9,
                                0xff000000);
                images[4].getGraphics().drawImage(image, -100,
                        0, Graphics.LEFT | Graphics.TOP);
                images[5] =
                        DirectUtils.createImage(9, 9,
                                0xff000000);
                images[5].getGraphics().drawImage(image,
                        -109, 0,
                        Graphics.LEFT | Graphics.TOP);
                images[6] =
                        DirectUtils.createImage(8,
                                5, 0xff000000);
                images[6].getGraphics().drawImage(image, -118, 0,
                        Graphics.LEFT | Graphics.TOP);

                // The sheet is no longer needed once the seven cut-outs exist.
                image = null;
                images[7] =
                        DirectUtils.createImage(13, 17, 0xff000000);
                // A 13x17 bevel, light grey on the left and top and darker grey on the right and
                // bottom, with two yellow PixelFont numbers inside; paint places it beside the
                // level lines.
                Graphics g = images[7].getGraphics();
                g.setColor(192, 192, 192);
                g.drawLine(0, 0, 0, 15);
                g.drawLine(1, 0, 12, 0);
                g.setColor(128, 128, 128);
                g.drawLine(12, 1, 12, 16);
                g.drawLine(0, 16, 11, 16);
                PixelFont.drawNumber(g, 3, 2, 2, 0xffff00);
                PixelFont.drawNumber(g, 28, 2, 10, 0xffff00);
            } else {
                images = new Image[1];
                // If the image sheet fails to load in mode 2, images[0] is never created and paint
                // throws when it draws it.
                images[0] = DirectUtils.createImage(47, 10, 0xffffffff);
                Graphics g = images[0].getGraphics();
                PixelFont.drawText(g, "maple works", 0, 0, 0x666666,
                        0x999999, 0xcccccc);
                PixelFont.drawText(g, "devpair", 10, 6, 0x666666, 0x999999,
                        0xcccccc);
            }
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so each call cancels the old timer and
     * creates another; only the latest schedule can fire.
     */
    void scheduleReturn(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                if (timer != null) {
                    returnToMenu();
                }
            }
        };
        // Multiplying by 1000L keeps the delay in long arithmetic; for example, 3 seconds becomes
        // 3000 ms.
        timer.schedule(task, seconds * 1000L);
    }

    /**
     * Runs on the timer thread when the delay expires, or on the UI thread on a key press;
     * cancelling stops a pending task from showing the menu a second time.
     */
    private void returnToMenu() {
        timer.cancel();
        game.show(menu);
    }

    public void paint(Graphics g) {
        // Layout coordinates assume a 128x128 screen, whatever the real canvas size.
        final int canvasWidth = 128;
        final int canvasHeight = 128;
        final int anchor = Graphics.LEFT | Graphics.TOP;

        Font titleFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);

        g.setFont(titleFont);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        if (mode == 2) {
            g.setColor(255, 128, 64);

            g.drawString("Use direction keys", 5, 2, anchor);
            g.drawString("to control Player", 5, 2 + 12, anchor);
            // The two player icons sit at x 96 and 111, on the second text line.
            g.drawImage(images[0], 96, 3 + 12, anchor);
            g.drawImage(images[1], 96 + 15, 3 + 12, anchor);

            g.drawString("Push all boxes", 5, 30, anchor);
            g.drawImage(images[2], 96 - 12, 31, anchor);
            g.drawString("to cover all spheres", 5, 42, anchor);
            g.drawImage(images[3], 96 + 15, 43, anchor);

            g.drawString("Current level", 20, 58, anchor);
            g.drawString("Highest level", 20, 70, anchor);

            g.drawString("Can undo [5/FIRE]", 20, 84, anchor);
            g.drawImage(images[4], 2, 84, anchor);
            g.drawString("Cannot undo", 20, 96, anchor);
            g.drawImage(images[5], 2, 96, anchor);
            g.drawString("Level completed [UP]", 20, 110, anchor);
            g.drawImage(images[6], 2, 110, anchor);

            g.drawImage(images[7], 2, 60, anchor);
        } else {
            g.setColor(255, 192, 160);
            // HCENTER at x 64 centres the title and the splash image on a 128-pixel width.
            g.drawString("Boxworld demo", canvasWidth / 2, 30,
                    Graphics.HCENTER | Graphics.TOP);
            g.drawImage(images[0], canvasWidth / 2, 50,
                    Graphics.HCENTER | Graphics.TOP);

            g.setColor(192, 192, 192);
            // Labels and names alternate one font height apart, starting 40 pixels above the
            // bottom: label, name, label, name.
            g.drawString("MIDlet developed by", 5, canvasHeight - 40, anchor);
            g.drawString("original game by", 5,
                    canvasHeight - 40 + titleFont.getHeight() * 2, anchor);

            g.setColor(0, 0, 0);
            g.drawString("alex morgan", 10, canvasHeight - 40 + titleFont
                    .getHeight(), anchor);
            g.drawString("sam porter", 10, canvasHeight - 40
                    + titleFont.getHeight() * 3, anchor);
        }
    }

    /**
     * Any key leaves the screen, whatever the mode.
     */
    public void keyPressed(int keyCode) {
        returnToMenu();
    }
}
