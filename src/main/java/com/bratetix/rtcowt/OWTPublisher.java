package com.bratetix.rtcowt;

/**
 * The published local stream: its voice volume, the music mixed into it and how loud that is
 * (0..1 each).
 */
public class OWTPublisher {
    private float volume = 1f;
    private float musicVolume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public float getAudioMixVolume() {
        return musicVolume;
    }
}
