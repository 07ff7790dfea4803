/*
 * Starts pooled particle effects over grid boxes or a clue's word line, timed by the shared
 * LifeTime offset. Each effect goes into BasicCrosswordDrawer.effects at once, but its emitters
 * get a start delay equal to the current offset, so it appears in step with the tweens queued by
 * Animations. Any sound or Timer task is queued at that same offset, and the offset is advanced
 * afterwards only when a delay is given.
 */
package com.lorremex.crossboss.classic.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.ui.animation.ParticleEffectCollection;
import com.lorremex.crossboss.sound.CrossBossSound;

import java.util.TimerTask;

public class ParticleEffects {

    private Rectangle container;
    private AnimationUtil animationUtil = new AnimationUtil();

    public ParticleEffects(Rectangle container) {
        this.container = container;
    }

    /**
     * Starts one ripple per box at the same offset, because each per-box start leaves the offset
     * unchanged; the word sound plays once and later steps wait 0.2 s. Here positive selects the
     * opponent colour, the other way round from the dotsplosion methods.
     */
    public void ripples(Clue clue, boolean positive, LifeTime lifeTime) {
        for (Box box : clue.getBoxes()) {
            Color color = positive ? Settings.OPPONENT_MOVE_COLOR_SOLID : Settings.PLAYER_MOVE_COLOR_SOLID;

            ParticleEffectPool.PooledEffect effect = ParticleEffectCollection.getRipples(getX(box), getY(box), color);
            start(effect, lifeTime);
        }

        lifeTime.scheduleSound(CrossBossSound.GET_WORD_XYLO);
        lifeTime.add(0.2f);
    }

    /**
     * A 20 by 20 burst at the box's anchor point, with no sound; later steps wait 0.5 s.
     */
    public void dotsplosion(Box box, boolean positive, LifeTime lifeTime) {
        Color color = positive ? Settings.PLAYER_MOVE_COLOR_SOLID : Settings.OPPONENT_MOVE_COLOR_SOLID;
        ParticleEffectPool.PooledEffect effect = ParticleEffectCollection.getDotsplosion(getX(box), getY(box), 20, 20, color);

        start(effect, lifeTime, 0.5f, null);
    }

    /**
     * Covers the bounds from getWordLine with true, and at the current offset plays the break
     * sound and runs brokenBy(null) on the clue; later steps wait 0.25 s.
     */
    public void dotsplosion(Clue clue, boolean positive, LifeTime lifeTime) {
        Color color = positive ? Settings.PLAYER_MOVE_COLOR_SOLID : Settings.OPPONENT_MOVE_COLOR_SOLID;

        BasicAnimationHolder wordLine = animationUtil.getWordLine(clue, true, container);
        ParticleEffectPool.PooledEffect effect = ParticleEffectCollection.getDotsplosion(wordLine.getX(), wordLine.getY(),
                wordLine.getWidth(), wordLine.getHeight(), color);

        start(effect, lifeTime, 0.25f, CrossBossSound.BREAK_WORD, new TimerTask() {
            @Override
            public void run() {
                clue.brokenBy(null);
            }
        });
    }

    private void start(ParticleEffectPool.PooledEffect effect, LifeTime lifeTime) {
        start(effect, lifeTime, null, null);
    }

    private void start(ParticleEffectPool.PooledEffect effect, LifeTime lifeTime, Float delay, CrossBossSound sound) {
        start(effect, lifeTime, delay, sound, null);
    }

    /**
     * Emitter delays are in milliseconds, so the offset is scaled by 1000, and passing the same
     * value as both bounds gives a fixed delay: an offset of 0.75 s delays every emitter by 750
     * ms. reset restarts the effect so it runs with the new delay.
     */
    private void start(ParticleEffectPool.PooledEffect effect, LifeTime lifeTime, Float delay, CrossBossSound sound, TimerTask timerTask) {
        float lifeTimeMillis = lifeTime.getLifeTime() * 1000;

        for (ParticleEmitter emitter : effect.getEmitters()) {
            emitter.getDelay().setActive(true);
            emitter.getDelay().setLow(lifeTimeMillis, lifeTimeMillis);
        }

        effect.reset();

        BasicCrosswordDrawer.effects.add(effect);

        if (sound != null) {
            lifeTime.scheduleSound(sound);
        }

        if (timerTask != null) {
            lifeTime.scheduleTask(timerTask);
        }

        if (delay != null) {
            lifeTime.add(delay);
        }
    }

    /**
     * Adds 20 units to the box position, on both axes, to give the effect's anchor point.
     */
    private float getX(Box box) {
        return animationUtil.getX(box, container) + 20f;
    }

    private float getY(Box box) {
        return animationUtil.getY(box, container) + 20f;
    }
}
