/*
 * Replacement for the phone's Nokia UI API class of this name, which no registry serves, working on
 * the host's MIDP images.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {
    private DirectUtils() {
    }

    /**
     * Returns a mutable image of the given size filled with the given colour. A MIDP mutable image
     * is opaque, so only the colour's RGB part is kept.
     */
    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // Drops alpha, unlike Nokia's, which keeps it.
        g.setColor(argb & 0xffffff);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
