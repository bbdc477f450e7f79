/*
 * Stand-in for the phone's sound player from the Nokia UI API, a device that no registry serves:
 * only what the game calls. Playing is handed on to MIDP's media Player; where the machine has no
 * sound device the sound stays silent and the game goes on.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

    public static final int FORMAT_WAV = 1;

    private static final int UNINITIALISED = 0;
    private static final int READY = 1;
    private static final int PLAYING = 2;

    private byte[] data;
    private Player player;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        release();
        this.data = data;
    }

    /** READY once initialised and not playing. */
    public int getState() {
        if (data == null) return UNINITIALISED;
        return player != null && player.getState() == Player.STARTED ? PLAYING : READY;
    }

    public void play(int loops) {
        release();
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception noSoundDevice) {
            release();
        }
    }

    public void stop() {
        try {
            if (player != null) player.stop();
        } catch (Exception noSoundDevice) { }
    }

    public void release() {
        if (player != null) player.close();
        player = null;
    }
}
