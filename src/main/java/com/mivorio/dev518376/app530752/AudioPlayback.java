package com.mivorio.dev518376.app530752;

/**
 * Audio playback as playback broadcasts report it.
 */
public final class AudioPlayback {

    private AudioPlayback() {
    }

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
