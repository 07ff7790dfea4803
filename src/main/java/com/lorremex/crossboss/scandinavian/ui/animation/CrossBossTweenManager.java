package com.lorremex.crossboss.scandinavian.ui.animation;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.lorremex.crossboss.scandinavian.entity.BasicSquare;

public class CrossBossTweenManager {
	
	private static float ENDING_DELAY = 3.0f;


	public static final TweenManager circle = new TweenManager();
	
	//for the hint pulse
	public static final TweenManager hint = new TweenManager(); 
	
	//for Independent Sprite Animations
	public static final TweenManager sprite = new TweenManager();
	
	//for the draw line
	public static final TweenManager line = new TweenManager();

	
	
	public CrossBossTweenManager(){}
	
	/**
	 * All four managers advance by the same frame delta. This is meant to be called once per
	 * frame.
	 */
	public synchronized void update()
	{
		//get delta
		float deltaTime = Gdx.graphics.getDeltaTime();
		
		circle.update( deltaTime );
		hint.update( deltaTime );
		sprite.update( deltaTime );
		line.update( deltaTime );
	}
	
	/**
	 * Clean up the underlying TweenManager of it's Tweens and 
	 * Timelines
	 */
	public synchronized void clear(boolean includeHint)
	{
		// Jumping 3 seconds ahead lets tweens ending inside that window reach their final values
		// and fire END callbacks before killAll. Endless yoyos are just killed.
		circle.update(ENDING_DELAY);
		sprite.update(ENDING_DELAY);
		line.update(ENDING_DELAY);
		
		circle.killAll();
		sprite.killAll();
		line.killAll();
		
		if(includeHint)
		{
			//reset hint as well
			BasicSquare.hintHolder = null;
			BasicSquare.hintCircleHolder = null;
			hint.update(ENDING_DELAY);
			hint.killAll();
		}
	}
}
