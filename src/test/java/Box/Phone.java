/*
 * Sets up MicroEmulator's default device once per JVM, with no window and with record stores kept
 * in memory, so the game's MIDP classes run under plain JUnit. Tests then call clearSettings to
 * start from a fresh phone, use input to run key and command handlers on the display's serial
 * event thread, and poll for the game thread's effects with waitUntil and waitForScreen. get reads
 * private fields by reflection, searching superclasses too.
 */
package Box;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: MicroEmulator's default device with no window, an empty record store, and waits for
 * what the game's threads do a moment later.
 */
final class Phone {
    /**
     * Set after the first complete setUp. Because setUp is synchronized, concurrent callers cannot
     * initialise the emulator twice.
     */
    private static boolean ready = false;

    private Phone() {
    }

    static synchronized void setUp() {
        if (ready) {
            return;
        }
        // Tells AWT there is no display, so the J2SE device classes can run on a machine without a
        // screen.
        System.setProperty("java.awt.headless", "true");
        // Supplies the emulator's device pieces. Resources load from the test classpath, and any
        // platform request is refused by returning false.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        List<String> params = new ArrayList<String>();
        // Asks the emulator for its in-memory record store, so nothing is written to disk.
        params.add("--rms");
        params.add("memory");
        // Loads the default device descriptor bundled with MicroEmulator and runs it as a
        // J2SEDevice.
        new Common(context).initParams(params, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        ready = true;
    }

    /** Empties the record store and sets the game's settings back to those of a fresh phone. */
    static void clearSettings() throws Exception {
        setUp();
        try {
            // A missing store already counts as empty, so its not-found exception is ignored.
            RecordStore.deleteRecordStore("cloudBoxworld");
        } catch (RecordStoreNotFoundException e) {
        }
        // These statics outlive each test in the same JVM, so they are reset along with the store.
        GameEngine.currentLevel = 1;
        GameEngine.highestLevel = 1;
        GameEngine.soundEnabled = 1;
        GameEngine.vibrateEnabled = 1;
    }

    /**
     * Polls every 20 ms for up to 10 s. A condition that already holds returns without sleeping; a
     * timeout names what was awaited.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs input on the display's event thread, where the phone delivers keys and commands. */
    static void input(Boxworld midlet, Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially queues the action on the display's event thread. The latch is counted down
        // in finally, so an action that throws still releases the wait.
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out waiting for the event thread");
        }
    }

    static Displayable current(Boxworld midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitForScreen(Boxworld midlet, Displayable screen) throws InterruptedException {
        // The screen must be shown as well as current, since getCurrent can name a screen before
        // it is on display.
        waitUntil("screen " + screen, () -> current(midlet) == screen && screen.isShown());
    }

    /** Reads a private field of the game's own classes. */
    static Object get(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields of the exact class, so the search climbs superclasses.
        // For example, "thread" on the anonymous GameEngine subclass is found in GameEngine. The
        // last NoSuchFieldException is rethrown once Object has been passed.
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
