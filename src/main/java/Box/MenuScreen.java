/*
 * Main menu that builds the game canvas and the GameEngine once, then routes each selection by the
 * first letter of the chosen entry. New Game shows the canvas before calling startGame and adds a
 * Continue entry at the top. Continue shows the canvas and resumes the paused engine.
 */
package Box;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuScreen extends List implements CommandListener
{
    private Command exitCommand;
    private Boxworld game = null;
    private GameEngine engine = null;
    private OptionsForm settingsScreen = null;
    private boolean hasContinue = false;
    
    public MenuScreen(String title, int listType, Boxworld game)
    {
        super(title, listType);
        this.setup(game);
    }

    public void setup(Boxworld game)
    {
        exitCommand = new Command("Exit", Command.EXIT, 2);
        this.game = game;
        this.append("New Game", null);
        this.append("Settings", null);
        this.append("About", null);
        this.append("Instructions", null);
        
        this.addCommand(exitCommand);
        this.setCommandListener(this);
        
        // Both GameCanvas and Boxworld receive the single engine through onStateChanged, so key,
        // paint and display calls reach the same instance.
        if(engine == null) {
            GameCanvas canvas = new GameCanvas();
            engine = new GameEngine(game, this, canvas);
            canvas.onStateChanged(engine);
            game.onStateChanged(engine);
        }
    }
    
    void onShow(boolean exitRequested)
    {
        game.show(this);
    }
    
    void setHasContinue(boolean b)
    {
        hasContinue = b;
    }
    
    boolean hasContinue()
    {
        return hasContinue;
    }

    public void commandAction(Command command, Displayable d)
    {
        if(command == exitCommand) {
            game.exit();
        }
        if(command == SELECT_COMMAND) {
            String selected = this.getString(this.getSelectedIndex());
            if(selected.charAt(0) == 'N') {
                game.show(engine.getCanvas());
                engine.startGame();
                
                // hasContinue stops later New Game choices from inserting Continue a second time.
                if(!hasContinue) {
                    this.insert(0, "Continue", null);
                    hasContinue = true;
                }
                
            } else if(selected.charAt(0) == 'S') {
                if(settingsScreen == null)
                    settingsScreen = new OptionsForm("Settings", game, engine, this);
                
                game.show(settingsScreen);
                // The reference is dropped right after showing, so each Settings choice builds a
                // new OptionsForm.
                settingsScreen = null;
                System.gc();
                
            } else if(selected.charAt(0) == 'A') {
                SplashCanvas splashScreen = new SplashCanvas(game, this, 1);
                game.show(splashScreen);
                splashScreen.scheduleReturn(15);
                splashScreen = null;
                System.gc();
            
            } else if(selected.charAt(0) == 'I') {
                SplashCanvas splashScreen = new SplashCanvas(game, this, 2);
                game.show(splashScreen);
                splashScreen.scheduleReturn(60);
                splashScreen = null;
                System.gc();
                
            } else if(selected.charAt(0) == 'C') {
                game.show(engine.getCanvas());
                engine.resume();
            }
        }
    }
}
