/*
 * Callback that schedules one animation's steps on a LifeTime.
 */
package com.lorremex.crossboss.classic.ui.animation;

@FunctionalInterface
public interface AnimationManager {

    void start(LifeTime lifeTime);

}
