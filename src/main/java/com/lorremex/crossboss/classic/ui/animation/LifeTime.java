/*
 * Keeps a running offset in seconds that sounds, Timer tasks and tween delays start from, so a
 * chain of animation calls plays one after another. Callers read the offset to delay their own
 * work and call add to push later steps back. Queued tasks run on one daemon Timer thread, timed
 * in milliseconds from the moment each was scheduled.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.badlogic.gdx.audio.Sound;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LifeTime {

    /**
     * Daemon, so pending tasks don't keep the JVM running.
     */
    private Timer timer = new Timer(true);

    /**
     * Starts at 0 and changes only through add.
     */
    private float lifeTime;

    public void add(float duration) {
        lifeTime += duration;
    }

    public void scheduleSound(CrossBossSound sound) {
        scheduleSound(sound, 0);
    }

    public void scheduleSound(CrossBossSound sound, float delay) {
        scheduleSound(sound, delay, 0);
    }

    /**
     * The third parameter is not the field but the amount the offset grows after the sound is
     * queued: with offset 0.5, delay 0 and lifeTime 1, the sound plays at 500 ms and the offset
     * becomes 1.5.
     */
    public void scheduleSound(CrossBossSound sound, float delay, float lifeTime) {
        scheduleTask(new TimerTask() {
            @Override
            public void run() {
                SoundHelper.play(sound);
            }
        }, delay);

        add(lifeTime);
    }

    public void scheduleSound(Sound sound) {
        scheduleSound(sound, 0);
    }

    /**
     * A null sound is skipped, and the Sound overloads never advance the offset.
     */
    public void scheduleSound(Sound sound, float delay) {
        if (sound == null) {
            return;
        }

        scheduleTask(new TimerTask() {
            @Override
            public void run() {
                SoundHelper.play(sound);
            }
        }, delay);
    }

    public void scheduleHandOver(EndListener endListener) {
        scheduleTask(new TimerTask() {
            @Override
            public void run() {
                endListener.onEnd();
            }
        });
    }

    public void scheduleTask(TimerTask timerTask) {
        scheduleTask(timerTask, 0);
    }

    /**
     * Converts to milliseconds at call time, so an offset of 0.7 with delay 0.1 runs the task 800
     * ms from now; later add calls don't move tasks already queued.
     */
    public void scheduleTask(TimerTask timerTask, float delay) {
        timer.schedule(timerTask, (long) ((lifeTime + delay) * 1000));
    }

    public float getLifeTime() {
        return lifeTime;
    }
}
