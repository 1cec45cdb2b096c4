/*
 * Drives Boxworld end to end on the emulated phone. launch clears stored settings, starts the
 * MIDlet through its host access and pulls the menu, engine and canvas out of private fields with
 * Phone.get. Each test walks the screens in order (splash, menu, then canvas) and sends keys and
 * commands on the display's event thread through Phone.input. The game thread applies moves on its
 * own schedule, so results are awaited with Phone.waitUntil or waitForScreen rather than read at
 * once. Loading, pushing, undo, solving, pausing and settings are checked through sprite
 * positions, menu labels and stored values.
 */
package Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The game's jobs, driven through the MIDlet as the phone drives it: its screens, commands and
 * keys.
 */
public class GameJobsTest {
    private static final int CELL = GameEngine.CELL_SIZE;

    private Boxworld midlet;
    private MIDletAccess phone;
    private MenuScreen menu;
    private GameEngine engine;
    private GameCanvas canvas;

    @Before
    public void launch() throws Exception {
        Phone.clearSettings();
        midlet = new Boxworld();
        // The host starts, pauses and ends the MIDlet through its access, which makes it current.
        phone = MIDletBridge.getMIDletAccess(midlet);
        phone.startApp();
        menu = (MenuScreen) Phone.get(midlet, "mainScreen");
        engine = (GameEngine) Phone.get(menu, "engine");
        canvas = (GameCanvas) engine.getCanvas();
    }

    @After
    public void stop() throws Exception {
        // Ends the MIDlet after every test, so each launch works with a new one.
        phone.destroyApp(true);
    }

    /**
     * A key press on the splash leads to the menu, which must be shown before any entry is chosen.
     */
    private void skipSplash() throws Exception {
        Phone.waitUntil("the splash", () -> Phone.current(midlet) instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) Phone.current(midlet);
        Phone.input(midlet, () -> splash.keyPressed(Canvas.KEY_NUM1));
        Phone.waitForScreen(midlet, menu);
    }

    /**
     * Entries are found by label, not index, because Continue is inserted at the top once a game
     * starts. The select is fired as List.SELECT_COMMAND, as the phone does. No match throws an
     * AssertionError.
     */
    private void choose(String entry) throws Exception {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(entry)) {
                menu.setSelectedIndex(i, true);
                Phone.input(midlet, () -> menu.commandAction(List.SELECT_COMMAND, menu));
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /**
     * New Game loads whatever GameEngine.currentLevel holds, so the level is set first.
     */
    private void newGame(int level) throws Exception {
        skipSplash();
        GameEngine.currentLevel = level;
        choose("New Game");
        Phone.waitForScreen(midlet, canvas);
    }

    private BoxField field() throws Exception {
        return (BoxField) Phone.get(engine, "field");
    }

    private Sprite player() throws Exception {
        return (Sprite) Phone.get(engine, "player");
    }

    /**
     * Returns null when no kind 30 sprite sits exactly at x, y; kind 30 is what these tests treat
     * as a box.
     */
    private Sprite boxAt(int x, int y) throws Exception {
        BoxField field = field();
        for (int i = 0; i < field.size(); i++) {
            Sprite sprite = (Sprite) field.elementAt(i);
            if (sprite.getKind() == 30 && sprite.getX() == x && sprite.getY() == y) {
                return sprite;
            }
        }
        return null;
    }

    private void key(int keyCode) throws Exception {
        Phone.input(midlet, () -> canvas.keyPressed(keyCode));
    }

    /** Presses the key of a game action and waits for the game thread's step to take it. */
    private void press(int gameAction) throws Exception {
        final Sprite player = player();
        key(canvas.getKeyCode(gameAction));
        // A blocked step also ends with zero velocity, so press returns whether or not the player
        // moved.
        Phone.waitUntil("the step", () -> !player.isVisible()
                || player.getDx() == 0 && player.getDy() == 0);
    }

    private void assertAt(Sprite sprite, int x, int y) {
        assertEquals("x", x, sprite.getX());
        assertEquals("y", y, sprite.getY());
    }

    private boolean paused() throws Exception {
        return ((Boolean) Phone.get(engine, "paused")).booleanValue();
    }

    @Test
    public void launchShowsTheCreditsSplashThenTheMenu() throws Exception {
        // Mode 1 is the launch credits page, the same mode that About uses further down.
        Phone.waitUntil("the splash", () -> Phone.current(midlet) instanceof SplashCanvas);
        assertEquals(1, Phone.get(Phone.current(midlet), "mode"));
        Phone.waitForScreen(midlet, menu);
        assertEquals("cloud Boxworld", menu.getTitle());
        // Before any game there are four entries; Continue is not there yet.
        assertEquals(4, menu.size());
        assertEquals("New Game", menu.getString(0));
    }

    @Test
    public void newGameLoadsTheCurrentLevelAndInsertsContinueOnce() throws Exception {
        // Cell 60 on a 14-wide grid is row 60 / 14 = 4 and column 60 % 14 = 4, so the 2, 2 offset
        // puts the player at cell 6, 6.
        newGame(1);
        // Level 1 puts the player on cell 60 of its 14-wide grid, offset by 2, 2.
        assertAt(player(), 6 * CELL, 6 * CELL);
        assertEquals("Continue", menu.getString(0));

        // Pressing -6 leaves the game for the menu. A second New Game keeps the menu at five
        // entries, because Continue was inserted by the first game and is not added again.
        key(-6);
        Phone.waitForScreen(midlet, menu);
        choose("New Game");
        Phone.waitForScreen(midlet, canvas);
        assertEquals(5, menu.size());
        assertEquals("Continue", menu.getString(0));
        assertEquals("New Game", menu.getString(1));
    }

    @Test
    public void startGameLoadsTheLevelBeforeTheGameThreadRuns() throws Exception {
        final boolean[] threadRan = new boolean[1];
        // The subclass records in loadLevel whether the engine's thread is already alive. The
        // one-element array lets the inner class hand back the result.
        GameEngine first = new GameEngine(midlet, menu, canvas) {
            public void loadLevel(int level) {
                try {
                    Thread thread = (Thread) Phone.get(this, "thread");
                    threadRan[0] = thread != null && thread.isAlive();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                super.loadLevel(level);
            }
        };
        first.startGame();
        first.stopGame();
        // False shows that startGame loads the level before it starts the game thread.
        assertFalse(threadRan[0]);
    }

    @Test
    public void directionKeysMoveOneCellUntilAWall() throws Exception {
        // Level 3: a target below the player and a wall two cells to the left of it.
        newGame(3);
        int x = player().getX();
        int y = player().getY();
        press(Canvas.DOWN);
        assertAt(player(), x, y + CELL);
        press(Canvas.LEFT);
        assertAt(player(), x - CELL, y + CELL);
        // The wall stops this second step left, so the position is unchanged. The closing RIGHT
        // brings the player back to the start.
        press(Canvas.LEFT);
        assertAt(player(), x - CELL, y + CELL);
        press(Canvas.UP);
        assertAt(player(), x - CELL, y);
        press(Canvas.RIGHT);
        assertAt(player(), x, y);
    }

    @Test
    public void pushingMovesABoxOnlyIntoAFreeCell() throws Exception {
        newGame(1);
        int x = player().getX();
        int y = player().getY();
        Sprite below = boxAt(x, y + CELL);
        press(Canvas.DOWN);
        assertAt(player(), x, y + CELL);
        // The box directly below is pushed one cell further while the player takes its place.
        assertAt(below, x, y + 2 * CELL);

        // A wall beyond the box stops both.
        press(Canvas.UP);
        // The two steps up bring the player back to the start and then to y - CELL, beside the box
        // at x - CELL.
        press(Canvas.UP);
        Sprite left = boxAt(x - CELL, y - CELL);
        press(Canvas.LEFT);
        assertAt(player(), x, y - CELL);
        assertAt(left, x - CELL, y - CELL);

        // Level 2: another box beyond the box stops both.
        key(-7);
        Phone.waitForScreen(midlet, menu);
        GameEngine.currentLevel = 2;
        choose("New Game");
        Phone.waitForScreen(midlet, canvas);
        x = player().getX();
        y = player().getY();
        press(Canvas.DOWN);
        // After the step down, boxes stand at x + CELL and x + 2 * CELL in the player's row, so
        // RIGHT moves nothing.
        Sprite first = boxAt(x + CELL, y + CELL);
        press(Canvas.RIGHT);
        assertAt(player(), x, y + CELL);
        assertAt(first, x + CELL, y + CELL);
        assertTrue(boxAt(x + 2 * CELL, y + CELL) != null);
    }

    @Test
    public void fireUndoesTheLastPushOnce() throws Exception {
        newGame(1);
        int x = player().getX();
        int y = player().getY();
        Sprite box = boxAt(x, y + CELL);
        press(Canvas.DOWN);
        // '5' gives FIRE, as on the phone.
        key(Canvas.KEY_NUM5);
        // These are asserted right after key, with no wait for the game thread.
        assertAt(player(), x, y);
        assertAt(box, x, y + CELL);

        // A plain step taken after the undo is not taken back by a second '5'. The player stays at
        // y - CELL and the box stays where the first undo left it.
        press(Canvas.UP);
        key(Canvas.KEY_NUM5);
        assertAt(player(), x, y - CELL);
        assertAt(box, x, y + CELL);
    }

    @Test
    public void solvingLevelOneStoresTheLevelsAndUpLoadsTheNext() throws Exception {
        newGame(1);
        int[] moves = { Canvas.DOWN, Canvas.UP, Canvas.LEFT, Canvas.LEFT, Canvas.RIGHT, Canvas.UP,
                Canvas.UP, Canvas.DOWN, Canvas.RIGHT };
        for (int i = 0; i < moves.length; i++) {
            press(moves[i]);
        }
        // Three of the four boxes are on targets: not solved yet.
        assertTrue(player().isVisible());
        // The thread is captured before the solving move because the wait below checks its state.
        Thread thread = (Thread) Phone.get(engine, "thread");
        press(Canvas.RIGHT);
        // The game thread has raised and stored the levels once it waits for its next frame.
        Phone.waitUntil("the next level", () -> GameEngine.currentLevel == 2
                && thread.getState() == Thread.State.TIMED_WAITING);
        assertFalse(player().isVisible());
        assertEquals(2, GameEngine.highestLevel);
        assertEquals(2, Settings.getLevel());
        assertEquals(2, Settings.getHighestLevel());

        // After a solved level, any direction key shows the next level's player.
        key(canvas.getKeyCode(Canvas.UP));
        // Level 2 puts the player on cell 15, offset by 2, 2.
        assertTrue(player().isVisible());
        // Cell 15 is row 15 / 14 = 1 and column 15 % 14 = 1, so the 2, 2 offset gives cell 3, 3.
        assertAt(player(), 3 * CELL, 3 * CELL);
    }

    @Test
    public void softKeyPausesForTheMenuAndContinueResumes() throws Exception {
        newGame(1);
        key(-6);
        Phone.waitForScreen(midlet, menu);
        // Leaving for the menu sets the engine's paused flag.
        assertTrue(paused());

        choose("Continue");
        Phone.waitForScreen(midlet, canvas);
        assertFalse(paused());
        int y = player().getY();
        // The step going through shows that the game takes direction keys again after Continue.
        press(Canvas.UP);
        assertEquals(y - CELL, player().getY());
    }

    /**
     * The Settings entry shows an OptionsForm, which is returned as the current screen.
     */
    private OptionsForm openSettings() throws Exception {
        choose("Settings");
        Phone.waitUntil("settings", () -> Phone.current(midlet) instanceof OptionsForm);
        return (OptionsForm) Phone.current(midlet);
    }

    /**
     * Reads the form's private Command by field name and fires it on the event thread, as a soft
     * key would.
     */
    private void command(OptionsForm form, String name) throws Exception {
        Command c = (Command) Phone.get(form, name);
        Phone.input(midlet, () -> form.commandAction(c, form));
    }

    @Test
    public void settingsBackStoresChangesAndGoStartsAGame() throws Exception {
        newGame(1);
        key(-6);
        Phone.waitForScreen(midlet, menu);

        // Unchanged level and character keep Continue; a level above the highest is ignored.
        OptionsForm form = openSettings();
        ((TextField) form.get(0)).setString("5");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(0, true);
        ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
        // Item 0 is the level field. Items 2 and 3 are choices whose index 0 stores 0 for sound
        // and vibration, as the asserts below show. The level stays 1 because 5 is above the
        // highest level, 1.
        command(form, "backCommand");
        Phone.waitForScreen(midlet, menu);
        assertEquals(1, GameEngine.currentLevel);
        assertEquals(0, Settings.getSound());
        assertEquals(0, Settings.getVibration());
        // The engine's static flags follow the stored values.
        assertEquals(0, GameEngine.soundEnabled);
        assertEquals(0, GameEngine.vibrateEnabled);
        // Continue survives because level and character are unchanged.
        assertEquals("Continue", menu.getString(0));

        // An empty field and a level below 1 are ignored too.
        String[] ignored = { "", "0" };
        // Each of "" and "0" goes through back in turn, and the level stays 1 in both the engine
        // and the store.
        for (int i = 0; i < ignored.length; i++) {
            form = openSettings();
            ((TextField) form.get(0)).setString(ignored[i]);
            command(form, "backCommand");
            Phone.waitForScreen(midlet, menu);
            assertEquals(1, GameEngine.currentLevel);
            assertEquals(1, Settings.getLevel());
        }

        // A changed character drops Continue.
        form = openSettings();
        ((ChoiceGroup) form.get(1)).setSelectedIndex(0, true);
        // Item 1 is the character choice; index 0 stores 0, and the changed character removes
        // Continue.
        command(form, "backCommand");
        Phone.waitForScreen(midlet, menu);
        assertEquals(0, Settings.getCharacter());
        assertEquals("New Game", menu.getString(0));

        // Raising the highest level to 3 lets "3" pass the check that rejected 5.
        GameEngine.highestLevel = 3;
        form = openSettings();
        ((TextField) form.get(0)).setString("3");
        // Go stores the level and starts a game straight away; the canvas is shown without passing
        // through the menu, and Continue is back.
        command(form, "goCommand");
        Phone.waitForScreen(midlet, canvas);
        assertEquals(3, Settings.getLevel());
        // Cell 44 is row 44 / 14 = 3 and column 44 % 14 = 2, so the 2, 3 offset gives column 4,
        // row 6.
        assertEquals("Continue", menu.getString(0));
        // Level 3 puts the player on cell 44, offset by 2, 3.
        assertAt(player(), 4 * CELL, 6 * CELL);
    }

    @Test
    public void aboutAndInstructionsShowTheirPagesUntilAKey() throws Exception {
        skipSplash();
        String[] entries = { "About", "Instructions" };
        for (int i = 0; i < entries.length; i++) {
            choose(entries[i]);
            Phone.waitUntil(entries[i], () -> Phone.current(midlet) instanceof SplashCanvas);
            SplashCanvas page = (SplashCanvas) Phone.current(midlet);
            // The modes are i + 1: About is 1 and Instructions is 2.
            assertEquals(i + 1, Phone.get(page, "mode"));
            Phone.input(midlet, () -> page.keyPressed(Canvas.KEY_NUM1));
            Phone.waitForScreen(midlet, menu);
        }
    }

    @Test
    public void pauseAppPausesTheGameAndExitStopsItsThread() throws Exception {
        newGame(1);
        assertFalse(paused());
        // The host's pauseApp pauses the running game at once, checked with no wait.
        phone.pauseApp();
        assertTrue(paused());

        // Starting again shows the menu rather than the game canvas, and the game thread outlives
        // the pause.
        phone.startApp();
        Phone.waitForScreen(midlet, menu);
        Thread thread = (Thread) Phone.get(engine, "thread");
        assertTrue(thread.isAlive());
        Command exit = (Command) Phone.get(menu, "exitCommand");
        // The menu's exit command ends the game thread a moment later, so that end is polled for.
        Phone.input(midlet, () -> menu.commandAction(exit, menu));
        Phone.waitUntil("the game thread to end", () -> !thread.isAlive());
    }
}
