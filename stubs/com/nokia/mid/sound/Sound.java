/*
 * Stand-in for the phone's speaker from the Nokia UI API, which no registry serves. The speaker is
 * the device itself, so nothing is played, and no call fails.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    public Sound(int freq, long duration) {
    }

    public void init(byte[] data, int type) {
    }

    public void init(int freq, long duration) {
    }

    public void setGain(int gain) {
    }

    /**
     * Plays nothing here, unlike Nokia's Sound.
     */
    public void play(int loops) {
    }
}
