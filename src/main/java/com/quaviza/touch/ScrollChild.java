package com.quaviza.touch;

import android.os.Bundle;
import android.view.MotionEvent;

/**
 * Contract for a scrollable view covering touch, taps and drags, scroll offset limits, and
 * over-scroll reports passed as a Bundle.
 */
public interface ScrollChild {
	
	public void onTouch( MotionEvent event, float x, float y );
	
	public void onTap( float x, float y);
		
	public abstract void onDragMove( float x, float y );
	
	public abstract void setMode( int mode );
	
	public abstract void onDragRelease(float x, float y);
	
	public abstract float getMinOffset();
	
	public abstract float getMaxOffset();
	
	public abstract float getOffset();	
	
	public abstract float consumeScroll( int axis, float x, float y );
	
	public abstract void onOverScroll(Bundle overScroll);
	
}
