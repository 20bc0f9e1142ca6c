/*
 * View pager that keeps ancestor views from intercepting a touch gesture once it is judged mostly
 * horizontal. Each touch event goes to a gesture detector whose scroll callback reports horizontal
 * drags. That result is latched in consumedTouch until the finger lifts or the gesture is
 * cancelled. It is then passed to the parent's requestDisallowInterceptTouchEvent before the pager
 * handles the event itself.
 */
package mam.reader.ilibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SmartViewPager extends ViewPager {

	public SmartViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		gestureDetector = new GestureDetector(context, new SwipeGestureListener());
	}

	private boolean consumedTouch = false;
	 
	private GestureDetector gestureDetector;
	private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener{
		 
	        @Override
	        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	            // A scroll step with distanceX 12 and distanceY 5 counts as horizontal; equal
	            // distances do not.
	            float x = Math.abs(distanceX);
	            float y = Math.abs(distanceY);
	            if(x > y)
	                return true;
	            return false;
	        }
	 
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	     
	    // Once a gesture is judged horizontal, that decision holds until the gesture ends (lift or cancel).
	    if(!consumedTouch)
	    {
	        consumedTouch = gestureDetector.onTouchEvent(event);
	    }
	     
	    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
	    {
	        consumedTouch = false;
	    }
	     
	    getParent().requestDisallowInterceptTouchEvent(consumedTouch);
	     
	    return super.onTouchEvent(event);
	}
	 
}
