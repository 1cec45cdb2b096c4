/*
 * Stand-in for the phone's vibrator from the Nokia UI API, which no registry serves. The vibrator
 * is the device itself, so this does nothing and never fails.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private DeviceControl() {
    }

    /**
     * No vibration, unlike Nokia's.
     */
    public static void startVibra(int freq, long duration) {
    }
}
