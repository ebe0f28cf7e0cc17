// Stand-in for the Nokia UI API's Sound, which no registry serves. The phone's tone player is a
// device, so this makes no audio: play prints one line with the tone's byte count and the gain,
// so that a run shows when, and which, tone would sound.
package com.nokia.mid.sound;

public class Sound {
    private final byte[] data;
    private int gain;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loops) {
        System.out.println("Sound: tone of " + data.length + " bytes, gain " + gain);
    }

    public void stop() {}
}
