/*
 * Lets the tween engine read and write a BasicAnimationHolder's size, width, height, alpha and
 * position, selected by an integer tween type. getValues copies the current values into
 * returnValues and returns how many slots it filled; setValues writes the interpolated values back
 * in the same slot order.
 */
package com.lorremex.crossboss.scandinavian.ui.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;

public class BasicTweenAccessor implements TweenAccessor<BasicAnimationHolder> {

    /**
     * Tween type ids passed to Tween.to/from; SIZE and POSITION use two values, the rest use one.
     */
    public static final int SIZE = 1;
    public static final int SIZE_W = 2;
    public static final int SIZE_H = 3;
    public static final int ALPHA = 4;
    public static final int POSITION = 5;
    
	@Override
	public int getValues(BasicAnimationHolder target, int tweenType,
			float[] returnValues) {
        switch(tweenType)
        {
	       case SIZE: 
        	returnValues[0] = target.getWidth();
        	returnValues[1] = target.getHeight();
        	return 2;
	       case SIZE_W: 
	        	returnValues[0] = target.getWidth();
	        	return 1;
	       case SIZE_H: 
	        	returnValues[0] = target.getHeight();
	        	return 1;
	       case ALPHA: 
	        	returnValues[0] = target.getAlpha();
	        	return 1;
	       case POSITION: 
	        	returnValues[0] = target.getX();
	        	returnValues[1] = target.getY();
	        	return 2;
	       // Unknown tween types report -1 and fill no slots.
	       default: return -1;
        }
	}
        
	@Override
	public void setValues(BasicAnimationHolder target, int tweenType,
			float[] newValues) {
        // Unknown tween types fall through and change nothing.
        switch(tweenType)
        {
	       case SIZE: 
	    	target.setWidth(newValues[0]);
	    	target.setHeight(newValues[1]);
	    	break;
	       case SIZE_W: 
	    	target.setWidth(newValues[0]);
	    	break;
	       case SIZE_H: 
	    	target.setHeight(newValues[0]);
	    	break;
	       case ALPHA:	
	    	target.setAlpha(newValues[0]);
	    	break;
	       case POSITION: 
	    	target.setX(newValues[0]);
	    	target.setY(newValues[1]);
			break;
        }
	}

}
