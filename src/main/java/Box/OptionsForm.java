/*
 * Form for editing level, character, sound and vibration, opened from the menu. buildUi snapshots
 * the current values and shows them. On Back or Go, applySettings saves each changed value through
 * Settings and the GameEngine statics. Back also removes the menu's Continue entry when the level
 * or character changed, while Go starts a game and adds that entry if it is missing.
 */
package Box;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class OptionsForm extends Form implements CommandListener {
    private Boxworld game = null;
    private GameEngine engine = null;
    private MenuScreen menu = null;

    private Command backCommand;
    private Command goCommand;

    private TextField levelField;
    private ChoiceGroup characterGroup;
    private ChoiceGroup soundGroup;
    private ChoiceGroup vibrationGroup;

    /**
     * Values seen when the form was built; applySettings compares the selections with these to
     * decide what to save.
     */
    private int initialLevel;
    private int initialCharacter;
    private int initialSound;
    private int initialVibration;

    public OptionsForm(String title, Boxworld owner, GameEngine engine,
            MenuScreen menuContainer) {
        super(title);

        game = owner;
        this.engine = engine;
        menu = menuContainer;

        buildUi();
    }

    public void buildUi() {
        backCommand = new Command("Back", Command.BACK, 2);
        goCommand = new Command("Go", Command.OK, 3);

        addCommand(backCommand);
        addCommand(goCommand);
        setCommandListener(this);

        initialLevel = GameEngine.currentLevel;
        // At most three digits, numeric input only.
        levelField = new TextField(
                "Level (Max " + GameEngine.highestLevel + ")",
                Integer.toString(initialLevel), 3, TextField.NUMERIC);
        append(levelField);

        // Cut the two character icons out of the shared image sheet
        Image[] charImages = null;
        try {
            Image image = Image.createImage("/Box/res/Image.png");
            charImages = new Image[2];
            for (int i = 0; i < 2; ++i) {
                // Each icon is an opaque 11x11 surface; drawing the sheet at x -30*i copies the
                // region that starts at column 0 or 30.
                Image scaled = DirectUtils.createImage(11, 11, 0xff000000);
                scaled.getGraphics().drawImage(image, -30 * i, 0, Graphics.LEFT | Graphics.TOP);
                charImages[i] = Image.createImage(scaled);
                scaled = null;
            }
            image = null;
        } catch (IOException e) {
            // If the sheet fails to load, charImages is still null and the choices show text only.
            System.err.println("Failed loading images!");
        }
        initialCharacter = Settings.getCharacter();
        String[] charNames = { "Female", "Male" };
        characterGroup =
                new ChoiceGroup("Character", Choice.EXCLUSIVE, charNames,
                        charImages);
        // Index 0 is Female and 1 is Male; Settings falls back to 1 when nothing can be read.
        characterGroup.setSelectedIndex(initialCharacter, true);
        append(characterGroup);

        // The flags double as indices: 0 selects Off and 1 selects On.
        initialSound = GameEngine.soundEnabled;
        String[] toggleNames = { "Off", "On" };
        soundGroup =
                new ChoiceGroup("Sound", Choice.EXCLUSIVE, toggleNames, null);
        soundGroup.setSelectedIndex(initialSound, true);
        append(soundGroup);

        initialVibration = GameEngine.vibrateEnabled;
        vibrationGroup =
                new ChoiceGroup("Vibration", Choice.EXCLUSIVE, toggleNames,
                        null);
        vibrationGroup.setSelectedIndex(initialVibration, true);
        append(vibrationGroup);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            if (applySettings())
                if (menu.hasContinue()) {
                    // When the level or character changed, the Continue entry at index 0 is
                    // removed, so the menu no longer offers the earlier game.
                    menu.delete(0);
                    menu.setHasContinue(false);
                }
            game.show(menu);
        } else if (c == goCommand) {
            // Go ignores the reset flag because it always starts a game after applying.
            applySettings();
            game.show(engine.getCanvas());
            engine.startGame();
            if (!menu.hasContinue()) {
                menu.insert(0, "Continue", null);
                menu.setHasContinue(true);
            }
        }
    }

    /**
     * Returns true only when the level or character changed; sound and vibration are saved and
     * applied at once without setting it.
     */
    private boolean applySettings() {
        boolean gamereset = false;

        // An empty or non-numeric field is ignored like a level out of range.
        int level = 0;
        try {
            level = Integer.parseInt(levelField.getString());
        } catch (NumberFormatException e) {
        }
        // A level below 1, above highestLevel or above 100 is ignored, and the current level
        // stays as it was.
        if (level > 0 && level <= GameEngine.highestLevel && level <= 100)
            GameEngine.currentLevel = level;
        // Example with highestLevel 7 and an initial level of 3: typing 5 sets currentLevel to 5,
        // saves it and flags a reset, while typing 9 or leaving the field empty keeps 3 and flags
        // nothing.
        if (initialLevel != GameEngine.currentLevel) {
            Settings.setLevel(GameEngine.currentLevel);
            gamereset = true;
        }

        int character = characterGroup.getSelectedIndex();
        if (initialCharacter != character) {
            Settings.setCharacter(character);
            try {
                Tile.loadFrames(GameEngine.CELL_SIZE);
            } catch (IOException e) {
                // A reload failure is only logged, and the reset flag is still set.
                System.err.println("Failed loading Character images!");
            }
            gamereset = true;
        }

        int sound = soundGroup.getSelectedIndex();
        if (initialSound != sound) {
            Settings.setSound(sound);
            GameEngine.soundEnabled = sound;
        }

        int vibrate = vibrationGroup.getSelectedIndex();
        if (initialVibration != vibrate) {
            Settings.setVibration(vibrate);
            GameEngine.vibrateEnabled = vibrate;
        }

        return gamereset;
    }
}
