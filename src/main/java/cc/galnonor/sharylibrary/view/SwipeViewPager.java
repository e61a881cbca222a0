/*
 * While swiping is off, both touch hooks return false without calling the pager's own handlers.
 * The pager then never starts a drag, and touches go on to its children.
 */
package cc.galnonor.sharylibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swipes can be switched off, leaving setCurrentItem to change pages.
 */
public class SwipeViewPager extends ViewPager {

    private boolean mSwipeEnable = true;

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The change takes effect from the next touch event, so a drag already in progress stops being
     * handled.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSwipeEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSwipeEnable && super.onTouchEvent(ev);
    }
}
