/*
 * Runs as the MIDlet entry point. On the first startApp it gets the Display and shows a splash
 * canvas that is told to return to the main menu. On later starts it shows the menu directly. It
 * keeps the last GameEngine passed to onStateChanged, so that pauseApp and destroyApp can pause or
 * stop that game.
 */
package Box;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Boxworld extends MIDlet implements GameStateListener {
    private Display           display;
    private GameEngine        engine;
    private MenuScreen        mainScreen;

    public Boxworld() {
        mainScreen = new MenuScreen("cloud Boxworld", List.IMPLICIT, this);
    }

    public void startApp() throws MIDletStateChangeException {
        // display is null only before the first start. A resume after pauseApp calls startApp
        // again and takes the else branch.
        if (display == null) {
            display = Display.getDisplay(this);
            SplashCanvas splashCanvas = new SplashCanvas(this, mainScreen, 1);
            show(splashCanvas);
            splashCanvas.scheduleReturn(5);
            splashCanvas = null;
            System.gc();
        } else {
            show(mainScreen);
        }
    }

    public void pauseApp() {
        if (engine != null) {
            engine.pause();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (engine != null) {
            engine.stopGame();
        }
    }

    public void onStateChanged(GameEngine engine) {
        this.engine = engine;
    }

    /**
     * Works only after startApp has set display; called earlier it throws a NullPointerException.
     */
    public void show(Displayable screen) {
        display.setCurrent(screen);
    }

    public void exit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
