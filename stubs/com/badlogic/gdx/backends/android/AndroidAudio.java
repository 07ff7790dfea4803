// Stand-in for libGDX's Android audio: every sound is silent (no audio output here). Music,
// audio devices and recorders are not used by the game and are not offered.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class AndroidAudio implements Audio {

    @Override
    public Sound newSound(FileHandle fileHandle) {
        // The file is never read, so a missing or unreadable file gives no error here, where
        // libGDX would throw.
        return new SilentSound();
    }

    @Override
    public AudioDevice newAudioDevice(int samplingRate, boolean isMono) {
        throw new GdxRuntimeException("Audio devices are not offered by the stand-in");
    }

    @Override
    public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
        throw new GdxRuntimeException("Audio recorders are not offered by the stand-in");
    }

    @Override
    public Music newMusic(FileHandle file) {
        throw new GdxRuntimeException("Music is not offered by the stand-in");
    }

    private static class SilentSound implements Sound {

        /**
         * Every play and loop returns 0 as its id, whereas libGDX returns -1 when a sound could
         * not be played.
         */
        @Override public long play() { return 0; }
        @Override public long play(float volume) { return 0; }
        @Override public long play(float volume, float pitch, float pan) { return 0; }
        @Override public long loop() { return 0; }
        @Override public long loop(float volume) { return 0; }
        @Override public long loop(float volume, float pitch, float pan) { return 0; }
        @Override public void stop() { }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void dispose() { }
        @Override public void stop(long soundId) { }
        @Override public void pause(long soundId) { }
        @Override public void resume(long soundId) { }
        @Override public void setLooping(long soundId, boolean looping) { }
        @Override public void setPitch(long soundId, float pitch) { }
        @Override public void setVolume(long soundId, float volume) { }
        @Override public void setPan(long soundId, float pan, float volume) { }
    }
}
