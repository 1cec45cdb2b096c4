/*
 * Persists five integer settings as decimal text in the application's record store. Each getter or
 * setter opens the store through ensureRecords, reads or writes one record by id, then closes it,
 * so nothing stays open between calls. Getters return 1 when anything fails, and setters drop
 * failures silently.
 */
package Box;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class Settings {
    /**
     * Ids 1 to 5 match RMS record ids, which start at 1 and follow the order in which records are
     * added to a fresh store.
     */
    private static final int RECORD_COUNT = 5;
    private static final int RECORD_HIGHEST_LEVEL = 1;
    private static final int RECORD_LEVEL = 2;
    private static final int RECORD_CHARACTER = 3;
    private static final int RECORD_SOUND = 4;
    private static final int RECORD_VIBRATION = 5;
    /**
     * Holds the bytes of the last value written; saveValue overwrites it on each call.
     */
    private static byte[] rawData = { '1' };
    private static RecordStore store = null;

    private Settings() {
    }

    // Rebuilds the store so that it holds exactly five records, keeping any existing values.
    private static void ensureRecords() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("cloudBoxworld", true);
        }
        int count = store.getNumRecords();
        // Example: a store with 3 records keeps records 1 to 3, gets "1" for records 4 and 5, and
        // is recreated with all five; a store with 7 keeps only the first five.
        if (count != RECORD_COUNT) {
            byte[] defaultRecord = { '1' };
            byte[] r1 = defaultRecord;
            byte[] r2 = defaultRecord;
            byte[] r3 = defaultRecord;
            byte[] r4 = defaultRecord;
            byte[] r5 = defaultRecord;
            if (count >= 1) {
                r1 = store.getRecord(1);
            }
            if (count >= 2) {
                r2 = store.getRecord(2);
            }
            if (count >= 3) {
                r3 = store.getRecord(3);
            }
            if (count >= 4) {
                r4 = store.getRecord(4);
            }
            if (count >= 5) {
                r5 = store.getRecord(5);
            }
            // When count is 0 the store is new, so the five records are added to it directly.
            if (count > 0) {
                // The store must be closed before deleteRecordStore, which refuses an open store;
                // recreating it restarts record ids at 1.
                store.closeRecordStore();
                RecordStore.deleteRecordStore("cloudBoxworld");
                store = RecordStore.openRecordStore("cloudBoxworld", true);
            }
            store.addRecord(r1, 0, r1.length);
            store.addRecord(r2, 0, r2.length);
            store.addRecord(r3, 0, r3.length);
            store.addRecord(r4, 0, r4.length);
            store.addRecord(r5, 0, r5.length);
        }
    }

    private static void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    static int getHighestLevel() {
        int value;

        try {
            // Any failure, including a missing or non-numeric record, yields 1.
            value = loadValue(RECORD_HIGHEST_LEVEL);
        } catch (Exception e) {
            value = 1;
        }

        return value;
    }

    static void setHighestLevel(int level) {
        try {
            // Write failures are swallowed, so the caller sees no error.
            saveValue(RECORD_HIGHEST_LEVEL, level);
        } catch (Exception e) {
        }
    }

    static int getLevel() {
        int value;

        try {
            value = loadValue(RECORD_LEVEL);
        } catch (Exception e) {
            value = 1;
        }

        return value;
    }

    static void setLevel(int level) {
        try {
            saveValue(RECORD_LEVEL, level);
        } catch (Exception e) {
        }
    }

    static int getCharacter() {
        int value;

        try {
            value = loadValue(RECORD_CHARACTER);
        } catch (Exception e) {
            value = 1;
        }

        return value;
    }

    static void setCharacter(int character) {
        try {
            saveValue(RECORD_CHARACTER, character);
        } catch (Exception e) {
        }
    }

    static int getSound() {
        int value;

        try {
            value = loadValue(RECORD_SOUND);
        } catch (Exception e) {
            value = 1;
        }

        return value;
    }

    static void setSound(int sound) {
        try {
            saveValue(RECORD_SOUND, sound);
        } catch (Exception e) {
        }
    }

    static int getVibration() {
        int value;

        try {
            value = loadValue(RECORD_VIBRATION);
        } catch (Exception e) {
            value = 1;
        }

        return value;
    }

    static void setVibration(int vibration) {
        try {
            saveValue(RECORD_VIBRATION, vibration);
        } catch (Exception e) {
        }
    }

    private static void saveValue(int id, int value)
            throws RecordStoreException {
        ensureRecords();
        // ensureRecords runs first, so the store is repaired even for an id outside 1 to 5, which
        // then raises IllegalArgumentException.
        if (id > 0 && id <= RECORD_COUNT) {
            // The value is stored as decimal text; for example, 12 becomes the two bytes of "12".
            rawData = Integer.toString(value).getBytes();
            store.setRecord(id, rawData, 0, rawData.length);
            closeStore();
        } else {
            throw new IllegalArgumentException(
                    "Settings.set - invalid id: " + id);
        }
    }

    private static int loadValue(int id) throws RecordStoreException {
        ensureRecords();
        if (id > 0 && id <= RECORD_COUNT) {
            int value = 1;
            byte[] record = store.getRecord(id);
            // RMS returns null for a record with no data, which reads as 1; non-numeric text
            // throws NumberFormatException to the getter.
            if (record != null) {
                value = Integer.parseInt(new String(record));
            }
            closeStore();
            return value;
        } else {
            closeStore();
            throw new IllegalArgumentException(
                    "Settings.get - invalid id: " + id);
        }
    }
}
