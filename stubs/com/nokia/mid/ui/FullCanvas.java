/*
 * Replacement for the phone's Nokia UI API class of this name, which no registry serves: a Canvas
 * that covers the whole screen with no command bar, on the MIDP 2 host's own full screen mode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }

    /**
     * The '5' key gives FIRE, as on the phones the game was made for; every other key is left to
     * the host.
     */
    public int getGameAction(int keyCode) {
        if (keyCode == KEY_NUM5) {
            return FIRE;
        }
        return super.getGameAction(keyCode);
    }
}
