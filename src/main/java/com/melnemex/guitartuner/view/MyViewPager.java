/*
 * A ViewPager whose swiping stays off until setSlideable(true): while slideable is false, both
 * touch methods return false, so the pager neither intercepts nor handles gestures. Exceptions
 * thrown by the superclass during interception are caught and treated as not intercepting.
 */
package com.melnemex.guitartuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private boolean slideable = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    public void setSlideable(boolean isSlideable) {
		this.slideable = isSlideable;
	}
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!slideable)
                return false;
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable)
            return false;
        return super.onTouchEvent(event);
    }
}
