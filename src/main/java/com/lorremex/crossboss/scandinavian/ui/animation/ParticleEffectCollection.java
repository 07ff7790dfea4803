package com.lorremex.crossboss.scandinavian.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.lorremex.crossboss.BasicCrosswordDrawer;

public class ParticleEffectCollection {

	/**
	 * Get a particle drawer that we have predefined as ripple
	 * 
	 * @param x x position to draw at
	 * @param y y position to draw at
	 * @param c Color to paint with
	 * @return
	 */
	public static ParticleEffectPool.PooledEffect getRipples(float x, float y, Color c)
	{
		// Pooled effects are reused, so the tint is rewritten on every call. The three floats set
		// one RGB colour and ignore c's alpha.
		ParticleEffectPool.PooledEffect effect = BasicCrosswordDrawer.rippleEffectPool.obtain();
		effect.setPosition(x, y);
		for(ParticleEmitter pem : effect.getEmitters())
		{
			pem.getTint().setColors(new float[]{
				c.r,
				c.g,
				c.b,
			});
		}
		// reset restarts the emitters so the effect plays from the beginning at the new position.
		effect.reset();
		return effect;
	}
	
	
	public static ParticleEffectPool.PooledEffect getDotsplosion(float x, float y,
			float spread_width, float spread_height, Color c)
	{
		ParticleEffectPool.PooledEffect effect = BasicCrosswordDrawer.dotsExplosionEffectPool.obtain();
		effect.setPosition(x, y);
		for(ParticleEmitter pem : effect.getEmitters())
		{			
			//paint color
			pem.getTint().setColors(new float[]{
				c.r,
				c.g,
				c.b,
			});
			
			// Spawn area size.
			pem.getSpawnWidth().setHigh(spread_width, spread_width);
			// Passing the same value as both high bounds fixes the spawn area at exactly that
			// size.
			pem.getSpawnHeight().setHigh(spread_height, spread_height);
			
		}
		effect.reset();
		return effect;
	}
}
