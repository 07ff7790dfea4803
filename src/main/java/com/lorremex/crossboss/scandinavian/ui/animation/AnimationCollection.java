package com.lorremex.crossboss.scandinavian.ui.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Bounce;

import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.StartListener;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;
import com.lorremex.crossboss.scandinavian.ui.tween.BasicTweenAccessor;

import java.util.Random;

/**
 * Static factories for the game's tweens. Methods that return a tween or timeline leave starting
 * it to the caller. The void methods start it themselves on one of the CrossBossTweenManager
 * managers.
 */
public class AnimationCollection{
	
	/**
	 * The normal Bounce effect but this time:
	 * 
	 * The box starts at size 5.0f x 5.0f and bounces its
	 * way back to its current size.
	 * 
	 * @param box
	 * @param delay
	 * @param sl notified when the tween starts
	 */
	public static void bounceBox(BasicAnimationHolder box, float delay, StartListener sl)
	{
		bounceBox(box, delay, sl, null);
	}
	
	/**
	 * The normal Bounce effect but this time:
	 * 
	 * The box starts at size 5.0f x 5.0f and bounces its
	 * way back to its current size.
	 * 
	 * @param box
	 * @param delay
	 * @param sl notified when the tween starts
	 * @param endListener notified when the tween ends
	 */
	public static void bounceBox(BasicAnimationHolder box, float delay, StartListener sl, EndListener endListener)
	{
		Tween t = bounceBox(box, sl, endListener);
		t.delay(delay);
		// Started on the circle manager, so CrossBossTweenManager.clear stops it along with the
		// other circle tweens.
		t.start(CrossBossTweenManager.circle);
	}
	
	/**
	 * The normal Bounce effect but this time:
	 * 
	 * The box starts at size 5.0f x 5.0f and bounces its
	 * way back to its current size.
	 * 
	 * @param box
	 * @param sl
	 * @return
	 */
	public static Tween bounceBox(BasicAnimationHolder box, StartListener sl)
	{
		return bounceBox(box, sl, null);
	}
	
	/**
	 * The normal Bounce effect but this time:
	 * 
	 * The box starts at size 5.0f x 5.0f and bounces its
	 * way back to its current size.
	 * Also lets us know when the tween starts and ends.
	 * 
	 * @param box
	 * @param sl
	 * @param el
	 * @return
	 */
	public static Tween bounceBox(BasicAnimationHolder box, StartListener sl, EndListener el)
	{
		// Tween.from jumps to 5 x 5 and eases back to the size the box has when the tween begins.
		// The box must already hold its final size.
		return Tween
				.from(box, BasicTweenAccessor.SIZE, 0.8f)
				.target(5.0f, 5.0f)
				.ease(Bounce.OUT)
				.setCallbackTriggers(TweenCallback.START | TweenCallback.END)
				.setCallback(new TweenCallback(){
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Only START and END are requested as triggers, so no other type arrives
						// here. Null listeners are skipped.
						switch(type)
						{
						case TweenCallback.START:
							if(sl!=null)sl.onStart();
							break;
						case TweenCallback.END:
							if(el!=null)el.onEnd();
							break;
						}
					}
				}).build();
	}
	
	/**
	 * Set up a repeat sequence of alpha and size changes for targeting letter commands/halp
	 * 
	 * in one repeat fashion (yoyo)
	 * 
	 * @param box
	 */
	public static void targetSelectedBox(BasicAnimationHolder box)
	{
		// All three properties animate together for 0.75s and then reverse, forever. Sizes come
		// from the original size, so a 100 x 40 box pulses to 103 x 38.4. It never ends, so only
		// killAll on the circle manager stops it.
		Timeline tl = Timeline.createSequence()
		.beginParallel()
		.push( Tween.to(box, BasicTweenAccessor.ALPHA, 0.75f).target(0.65f) )
		.push( Tween.to(box, BasicTweenAccessor.SIZE_H, 0.75f).target(box.getOrgH()*0.96f) )
		.push( Tween.to(box, BasicTweenAccessor.SIZE_W, 0.75f).target(box.getOrgW()*1.03f) )
		.end()
		.repeatYoyo(Tween.INFINITY, 0.0001f);
		tl.start(CrossBossTweenManager.circle);
	}
	
	/**
	 * This can be triggers after a letter is used from clue/letter power application
	 * the box will make a pulsing effect while changing opacity
	 * 
	 * @param box
	 * @param alpha the opacity to pulse towards
	 */
	public static void revealLetter(BasicAnimationHolder box, float alpha)
	{
		// Endless yoyo on the hint manager. CrossBossTweenManager.clear stops it only when
		// includeHint is true.
		Tween tween = Tween
				.to(box, BasicTweenAccessor.ALPHA, 0.8f)
				.target(alpha)
				.repeatYoyo(Tween.INFINITY, 0.0001f)
				.build();
	
		tween.start(CrossBossTweenManager.hint);
	}
	
	/**
	 * Move a letter shard to the letter place with a small random offset
	 * @param targetX
	 * @param targetY
	 * @param isa
	 * @return
	 */
	public static Timeline moveShard(float targetX, float targetY, IndependentSpriteAnimation isa)
	{
		Random rand = new Random();
		// Offsets fall in -10..9. The y target also gets a further 20 added.
		int randomX = rand.nextInt(20)-10;
		int randomY = rand.nextInt(20)-10;
		
		// tween types 4 and 5 of the sprite animation's accessor
		Timeline timeLine = Timeline.createSequence()
				.beginParallel()
				.push(Tween.to(isa, 4, 0.5f).target(0).ease(TweenEquations.easeNone))
				.push(Tween.to(isa, 5, 0.5f).target(targetX+randomX, targetY+20+randomY).ease(TweenEquations.easeNone))
				.end()
				.build();
		return timeLine;
	}
	
	/**
	 * Show the letter being removed from inside a point
	 * almost in a petri dish of unwanted letters
	 * @param point this is the clue/letter you want to move to the top
	 */
	public static Timeline movePoint(BasicAnimationHolder point)
	{
		return movePoint(point, 0.0f);
	}
	
	/**
	 * Show the letter being removed from inside a point
	 * almost in a petri dish of unwanted letters.
	 * 
	 * This one has a custom delay...
	 * 
	 * @param point  this is the clue/letter you want to move to the top
	 * @param moveDelay how much does it delay it's self
	 */
	public static Timeline movePoint(BasicAnimationHolder point, float moveDelay)
	{
		
		
		// Targets read the point's position and size when this is called, not when it plays, so a
		// point moved in between animates from stale values. The size grows 1.5x in 0.13s and
		// yoyos back by 0.26s. The point moves 60 units lower in y over 1s. Alpha fades from 0.35s
		// to 1.0s, ending with the move.
		Timeline timeLine = Timeline.createSequence()
				.pushPause(moveDelay)

				.beginParallel()
				
				.push(Tween.to(point, BasicTweenAccessor.SIZE, 0.13f)
						.target(point.getWidth()*1.5f,point.getHeight()*1.5f)
						.ease(TweenEquations.easeNone)
						.repeatYoyo(1,0.0001f))
						
				.push(Tween.to(point, BasicTweenAccessor.POSITION, 1.00f)
						.target(point.getX(),point.getY()-60)
						.ease(TweenEquations.easeNone))
						
				.push(Tween.to(point, BasicTweenAccessor.ALPHA, 0.65f)
						.target(0)
						.delay(0.35f)
						.ease(TweenEquations.easeNone))

				.end()
				
				.build();

		return timeLine;
	}
	
	/**
	 * Animate the clue unlock
	 * 
	 * @param point
	 * @param box
	 * @param help_x
	 * @param help_y
	 * @param box_w
	 * @param box_x
	 * @param box_y
	 * @return
	 */
	public static Timeline unlockClue(
			BasicAnimationHolder point, BasicAnimationHolder box,
			float help_x,	float help_y, float box_w, float box_x, float box_y)
	{
		float point_w = box_w/2;
		// The height keeps the point's aspect ratio. A box_w of 100 and a 40 x 20 point give 50 x
		// 25. A zero point width gives a non-finite height.
		float point_h = (point.getHeight()/point.getWidth())*point_w;
		
		//=====Animate the events=========
		Timeline timeLine = Timeline.createSequence()
				.beginParallel()
				// resize point to half the box width, keeping its aspect ratio
				.push(Tween.to(point, BasicTweenAccessor.SIZE_W, 0.5f)
						.target(point_w)
						.ease(TweenEquations.easeNone))
						
				.push(Tween.to(point, BasicTweenAccessor.SIZE_H, 0.5f)
						.target(point_h)
						.ease(TweenEquations.easeNone))
						
				// move to target 
				.push(Tween.to(point, BasicTweenAccessor.POSITION, 0.5f)
						.target(help_x-point_w/2,help_y-point_h/2)
						.ease(TweenEquations.easeNone))
						
				.push(Tween.to(point, BasicTweenAccessor.ALPHA, 0.5f)
						.target(0)
						.ease(TweenEquations.easeNone))
						
				.push(Tween.to(box, BasicTweenAccessor.POSITION, 0.5f)
						.target(box_x, box_y)
						.ease(TweenEquations.easeNone))

				.end()
				.build();
		return timeLine;
	}
	
	/**
	 * Animate the drawing of word
	 * 
	 * ENDIAN: L -> R
	 * 
	 * @param line
	 */
	public static Tween drawWordLine(BasicAnimationHolder line, StartListener sl, EndListener el)
	{
		// reset runs before the size is read, so the axis and duration come from the size after
		// reset.
		line.reset();

		// Equal width and height count as vertical.
		boolean isHorizontal = (line.getWidth()>line.getHeight());
		
		int dimension = isHorizontal?BasicTweenAccessor.SIZE_W:BasicTweenAccessor.SIZE_H;
		float drawSpeed = 0.2f;
		float dimensionValue = isHorizontal?line.getWidth():line.getHeight();
		
		// Duration scales with length at 0.2s per 40 units, so 200 units take 1.0s and zero length
		// takes no time. Tween.from with target 0 grows the line from nothing to its full length.
		return Tween.from(line, dimension, dimensionValue/40.0f*drawSpeed)
				.target(0)
				.ease(TweenEquations.easeNone)
				.setCallbackTriggers(TweenCallback.START | TweenCallback.END)
				.setCallback(new TweenCallback(){
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						switch(type)
						{
						case TweenCallback.START:
							if(sl!=null)sl.onStart();
							break;
						case TweenCallback.END:
							if(el!=null)el.onEnd();
							break;
						}
					}
				});
	}
}
