/*
 * Full-screen canvas that forwards painting, hiding and key presses to the GameEngine passed
 * through onStateChanged, which has to happen before any of these calls.
 */
package Box;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

class GameCanvas extends FullCanvas implements GameStateListener
{
    private GameEngine engine = null;
    
    public void onStateChanged(GameEngine engine)
    {
        this.engine = engine;
    }
    
    public void hideNotify()
    {
        engine.pause();
    }
    
    public void keyPressed(int keyCode)
    {
        // These three codes leave for the menu; every other code goes to handleKey.
        if(keyCode == -6 || keyCode == -7 || keyCode == -5)
            engine.exitToMenu();
        else
            engine.handleKey(keyCode);
    }
    
    public void keyReleased(int n)
    {
    }

    public void paint(Graphics g)
    {
        engine.paint(g);
    }
}
