/*
 * Caches and plays libGDX sounds behind one static enabled switch. soundEnabled(true) must come
 * before initSounds, which releases earlier sounds, preloads the eager CrossBossSound entries and
 * the seven square sounds, and creates the lose-sound pools. Other one-shot and lose sounds load
 * on first use. dispose releases every cached Sound, and a later initSounds rebuilds the state.
 */
package com.lorremex.crossboss.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

public class SoundHelper {

    /**
     * Entries are added eagerly by initSounds or on first use by play(CrossBossSound).
     */
    private static Map<CrossBossSound, Sound> oneShotSounds = new HashMap<>();

    private static boolean enabled;

    /**
     * These stay null until initSounds sets lengths 7, 4 and 2; getRandomSound fills the two lose
     * pools slot by slot.
     */
    private static Sound[] subsequentSquares;
    private static Sound[] loseLetterPoint;
    private static Sound[] loseWordPoint;

    public static void soundEnabled(boolean enabled) {
        SoundHelper.enabled = enabled;
    }

    /**
     * Accepts null so callers can pass getSubsequentSquareSound results straight through.
     */
    public static void play(Sound sound) {
        if (!enabled || sound == null) {
            return;
        }
        sound.play();
    }

    public static void play(CrossBossSound soundType) {
        if (!enabled) {
            return;
        }

        try {
            Sound s = oneShotSounds.get(soundType);
            // The first play loads and caches the sound. Later plays stop its running instances
            // first, so repeated triggers restart the sound instead of overlapping.
            if (s == null) {
                s = getSound(soundType);
                oneShotSounds.put(soundType, s);
                playWhenReady(s);
            } else {
                // stop before replay
                s.stop();
               s.play();
            }
        } catch (Exception e) {
            Timber.e(e, "Error in playing sound");
        }
    }

    public static void initSounds() {
        if (!enabled) {
            return;
        }

        // Releases the old native sounds before the map is cleared; clearing alone would drop them
        // unreleased.
        dispose();

        oneShotSounds.clear();

        // one time load
        for (CrossBossSound soundType : CrossBossSound.values()) {
            if (soundType.isEagerLoading()) {
                oneShotSounds.put(soundType, getSound(soundType)); // pre-load eagerly
            }
        }

        loseLetterPoint = new Sound[4];
        loseWordPoint = new Sound[2];
        subsequentSquares = new Sound[7];

        // load squares sounds
        for (int i = 0; i < subsequentSquares.length; i++) {
            // Index i maps to file number i+1, so slot 0 loads Subsequent_square_1.
            subsequentSquares[i] = getSound("Subsequent_square_" + (i+1));
        }

    }

    public static void playRandomLosePoint() {
        Sound sound = getLosePointSound();
        playWhenReady(sound);
    }

    public static void playRandomLoseWord() {
        Sound sound = getLoseWordSound();
        playWhenReady(sound);
    }

    public static Sound getSubsequentSquareSound(int index) {
        // Index 7 or higher yields null, which play(Sound) ignores.
        if (!enabled || index >= SoundHelper.subsequentSquares.length) {
            return null;
        }

        return SoundHelper.subsequentSquares[index];
    }

    public static Sound getLosePointSound() {
        return getRandomSound(loseLetterPoint, "Lose_letter_point");
    }

    public static Sound getLoseWordSound() {
        return getRandomSound(loseWordPoint, "Lose_word_point");
    }

    private static Sound getRandomSound(Sound[] sounds, String folder) {
        if (!enabled) {
            return null;
        }

        // For example, nextInt(4) returning 2 loads Lose_letter_point_3 and caches it in slot 2
        // for later picks.
        Integer index = new Random().nextInt(sounds.length);
        Sound sound = sounds[index];
        if (sound == null) {
            sound = getSound(folder + "_" + (index+1));
            sounds[index] = sound;
        }

        return sound;
    }

    private static Sound getSound(CrossBossSound soundType) {
        String soundName = soundType.getName();
        return getSound(soundName);
    }

    private static Sound getSound(String name) {
        String path = "sounds/" + name + ".ogg";
        FileHandle result = Gdx.files.internal(path);

        // If the packaged asset is missing, the same name is looked up under a local-storage path
        // instead.
        if (!result.exists()) {
            // not found in internal assets, fall back to a local file
            path = "android/assets/sounds/" + name + ".ogg";
            result = Gdx.files.local(path);
        }

        return  Gdx.audio.newSound(result);
    }

    private static void playWhenReady(Sound sound) {
        if (sound == null) {
            return;
        }

        sound.play();
    }

    // cleanup
	public static void dispose(){
        // Only releases sounds; the map and arrays keep their references until initSounds clears
        // and replaces them.
        dispose(oneShotSounds.values());

        dispose(loseLetterPoint);
        dispose(loseWordPoint);

        dispose(subsequentSquares);
	}

    private static void dispose(Collection<Sound> sounds) {
        dispose(sounds.toArray(new Sound[]{}));
    }

    private static void dispose(Sound[] sounds) {
        // The arrays are null before the first initSounds.
        if (sounds == null) {
            return;
        }

        for (Sound r : sounds) {
            if (r != null) {
                r.dispose();
            }
        }
    }

}
