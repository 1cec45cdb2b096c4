/*
 * Checks Settings against the emulated record store "cloudBoxworld". emptyStore deletes that store
 * and resets the engine's statics before each test. One test reads back what the setters wrote;
 * the other hand-writes a short store and checks how it is read, rebuilt and read again.
 */
package Box;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Settings kept in the phone's record store. */
public class SettingsTest {
    @Before
    public void emptyStore() throws Exception {
        Phone.clearSettings();
    }

    @Test
    public void valuesComeBackAfterTheStoreIsClosed() {
        // Distinct values for each field show that no setter overwrites another setter's record.
        Settings.setHighestLevel(7);
        Settings.setLevel(6);
        Settings.setCharacter(0);
        Settings.setSound(0);
        Settings.setVibration(1);
        assertEquals(7, Settings.getHighestLevel());
        assertEquals(6, Settings.getLevel());
        assertEquals(0, Settings.getCharacter());
        assertEquals(0, Settings.getSound());
        assertEquals(1, Settings.getVibration());
    }

    @Test
    public void aShortStoreIsRebuiltKeepingItsValuesAndUnreadableValuesReadAsOne() throws Exception {
        RecordStore store = RecordStore.openRecordStore("cloudBoxworld", true);
        // Writes a store of only two one-byte records, "4" and then "3", shorter than Settings
        // reads.
        store.addRecord("4".getBytes(), 0, 1);
        store.addRecord("3".getBytes(), 0, 1);
        store.closeRecordStore();

        assertEquals(4, Settings.getHighestLevel());
        assertEquals(3, Settings.getLevel());
        // The two records read as highest level 4 and level 3. Character has no record and reads
        // as 1.
        assertEquals(1, Settings.getCharacter());
        store = RecordStore.openRecordStore("cloudBoxworld", false);
        // Those reads have grown the store to five records while keeping the two values.
        assertEquals(5, store.getNumRecords());
        // Record 2 is the level record, per the asserts above. "x" is not a number, so the level
        // reads 1 while the highest level stays 4.
        store.setRecord(2, "x".getBytes(), 0, 1);
        store.closeRecordStore();

        assertEquals(1, Settings.getLevel());
        assertEquals(4, Settings.getHighestLevel());
    }
}
