package com.bratetix.rtcowt;

/**
 * The published local stream: its voice volume, the music mixed into it (a file, playing or paused)
 * and how loud that is (0..1 each).
 */
public class OWTPublisher {
    private float volume = 1f;
    private float musicVolume = 1f;
    private String musicFile;
    private boolean musicPaused;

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

    /** Mixes the audio file into the stream from its start. */
    public void playMusic(String file) {
        musicFile = file;
        musicPaused = false;
    }

    public void pauseMusic() {
        musicPaused = true;
    }

    public void resumeMusic() {
        musicPaused = false;
    }

    /** The file mixed in, or null before any. */
    public String getMusicFile() {
        return musicFile;
    }

    public boolean isMusicPaused() {
        return musicPaused;
    }
}
