package com.quaviza.touch;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Contract for a scrollable view covering touch, scrolling, flinging, scale limits, and restoring
 * state from a Bundle.
 */
public interface ScrollChild {
	
	public void onTouch( MotionEvent event, float x, float y );
	
	public void scrollBy2( float dx, float dy);
		
	public abstract void setOffset( float x, float y );
	
	public abstract void setMode( int mode );
	
	public abstract void fling(float velocityX, float velocityY);
	
	public abstract float getScale();
	
	public abstract float getMinScale();
	
	public abstract float getMaxScale();	
	
	public abstract float getAxisValue( int axis, float x, float y );
	
	public abstract void restoreState(Bundle state);
	
}
