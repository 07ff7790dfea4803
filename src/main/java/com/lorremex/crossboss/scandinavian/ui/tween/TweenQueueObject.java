package com.lorremex.crossboss.scandinavian.ui.tween;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.StartListener;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One queued step: a tween, timelines and/or a particle effect started together. Start and end
 * listeners are fired from a java.util.Timer rather than from tween callbacks.
 */
public class TweenQueueObject
{
	// Listeners
	private StartListener startListener;
	private EndListener endListener;
	
	/**
	 * The main tween object that referencing to the attrib we are changing.
	 * 
	 * This is NULL if we are using Timelines only
	 */
	private Tween tween = null;
	

	/**
	 * Timelines this object is holding.
	 */
	private ArrayList<Timeline> timeLines = new ArrayList<Timeline>();
	
	/**
	 * The objects referenced in the tweens we are manipulating;
	 * they are marked finished when this object ends
	 */
	private ArrayList<IndependentSpriteAnimation> targets = new ArrayList<IndependentSpriteAnimation>();
	
	/**
	 * The particle effect we are drawing on screen, delayed by the
	 * same start delay as the tweens.
	 */
	private ParticleEffectPool.PooledEffect effect = null;

	/**
	 * Managers who were used to call their tweens
	 */
	private TweenManager manager = null;

	private float delayAfterStart = 0;
	/**
	 * Seconds between the start and end notifications. Anything that truncates to 0 ms becomes 1
	 * second in start.
	 */
	private float  lifeTime = 0;
	
	/**
	 * 
	 * @param duration
	 */
	public TweenQueueObject(float duration)
	{
		lifeTime = duration;
	}
	
	/**
	 * 
	 * @param obj
	 * @param mgr
	 */
	public TweenQueueObject(Timeline obj, TweenManager mgr)
	{
		this.timeLines.add(obj);
		this.manager = mgr;
	}
	
	/**
	 * 
	 * @param obj
	 * @param mgr
	 */
	public TweenQueueObject(Tween obj, TweenManager mgr)
	{
		this.tween = obj;
		this.manager = mgr;
	}
	
	/**
	 * 
	 * @param obj
	 * @param mgr
	 * @param effect
	 */
	public TweenQueueObject(Tween obj, TweenManager mgr, ParticleEffectPool.PooledEffect effect)
	{
		this.tween = obj;
		this.manager = mgr;
		this.effect = effect;
	}
	
	/**
	 * 
	 * @param mgr
	 */
	public TweenQueueObject(TweenManager mgr)
	{
		this.manager = mgr;
	}
	
	/**
	 * Set us with a Particle Effect to be started
	 * 
	 * @param effect 
	 */
	public TweenQueueObject(ParticleEffectPool.PooledEffect effect)
	{
		this.effect = effect;
	}
	
	
	//===========================================================
	//				CLASS FUNCTIONS
	// =========================================================
	
	/**
	 * Starts the tween, the effect and the timelines with the extra
	 * start delay, and uses the timer to notify the listeners
	 * when we have started and finished
	 * 
	 * @param t timer used to schedule the listener notifications
	 * @param startDelay how much of the previous tweens are added to the queue
	 */
	public void start(Timer t, float startDelay)
	{
		//start the tween if it's good
		if(tween!=null)
		{
			// Adds the queue delay on top of any delay already set on the tween.
			tween.delay(tween.getDelay()+startDelay).start(manager);
		}
		
		//do the same for the particle engine
		if(effect!=null)
		{
			for(Iterator<ParticleEmitter> iter = effect.getEmitters().iterator(); iter.hasNext(); )
			{
				ParticleEmitter pem = iter.next();
				
				pem.getDelay().setActive(true);
				// Emitter delay is in milliseconds, so the effect waits as long as the tweens do.
				pem.getDelay().setLow(startDelay*1000);
			}
			effect.reset();
			// Adding it to the drawer's effects list is what gets it drawn.
			BasicCrosswordDrawer.effects.add(effect);
		}
		
		//then loop through each timeline stack and apply their starts
		if(!timeLines.isEmpty())
		{
			for(Iterator<Timeline> iter = timeLines.iterator(); iter.hasNext(); )
			{
				Timeline tl = iter.next();
				tl.delay(tl.getDelay()+startDelay).start(manager);
			}
		}
		
		//set a minimum life of 1 second if it's not set
		if((long)(lifeTime*1000)<=0)
		{
			lifeTime = 1.00f;
		}
		
		//now how much delay?
		long delay = (long)(startDelay*1000)+100;
		// Only a startDelay below -0.1 gets here. The tweens have already started, but the
		// listeners never fire.
		if (delay<0) return;
		
		//now run and get your listener updates based on a timer 
		//and make sure life time is enough to do the JOB
		t.schedule(new TimerTask(){
			boolean started = false;
			@Override
			public void run() {
				//lets us know we started
				if(!started)
				{
					//started so lets fire the notifier
					if(startListener!=null)
						startListener.onStart();
					
					started = true;
				}
				else
				{
					//mark all referenced sprite animations as finished
					for(Iterator<IndependentSpriteAnimation> iter = targets.iterator(); iter.hasNext(); )
					{
						iter.next().setFinished(true);
					}
					
					//lets us know we finished
					if(endListener!=null)
						endListener.onEnd();

					
					//cancel the timer
					this.cancel();
				}
			}}, delay, (long)(lifeTime*1000)); 
	}
	
	/**
	 * Add a new Timeline to the End of the Timelines 
	 * that have been added.
	 * 
	 * @param t
	 */
	public void addTimeline(Timeline t)
	{
		timeLines.add(t);
	}
	
	public ArrayList<Timeline> getTimeLines()
	{
		// Returns the live list, so changes made before start are started too.
		return timeLines;
	}
	
	/**
	 * Set the manager
	 * 
	 * @param mgr
	 */
	public void setManager(final TweenManager mgr)
	{
		manager = mgr;
	}
	
	/**
	 * Start a listener so we know the moment we have started
	 * 
	 * @param sl
	 */
	public void setStartListener(StartListener sl)
	{
		startListener = sl;
	}
	
	/**
	 * Set the End Listener so we know when the 
	 * operation has finished
	 * @param el
	 */
	public void setEndListener(EndListener el)
	{
		endListener = el;
	}
	
	/**
	 * used in multi-tween operation just add some delay for the next 
	 * tween in a TweenPipe to happen
	 * 
	 * @return
	 */
	public float getDelayAfterStart()
	{
		// Only stored here; the value is read by callers.
		return delayAfterStart;
	}
	
	/**
	 * 
	 * @param d
	 */
	public void setDelayAfterStart(float d)
	{
		delayAfterStart = d;
	}
	
	/**
	 * 
	 * @param t
	 */
	public void addTargetReference(IndependentSpriteAnimation t)
	{
		targets.add(t);
	}
	
	/**
	 * 
	 * @return
	 */
	public ArrayList<IndependentSpriteAnimation> getTargetReferences()
	{
		return targets;
	}
	
	public void addLifeTime(float t)
	{
		// Pushes the end notification later, but only if called before start.
		lifeTime+=t;
	}
}
