/*
 * Turns pages on a timer by reposting one Runnable to itself. startTurn schedules it after time
 * ms, each run advances one page and reschedules, and detaching from the window cancels it.
 * setSpeed replaces ViewPager's private scroller through reflection so every smooth scroll takes a
 * fixed duration.
 */
package com.talsazo.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的ViewPager
 */
public class AutoViewPager extends ViewPager {

    /**
     * Default gap of 3000 ms. setTime affects only the next rescheduling, not a run already
     * posted.
     */
    private int time = 3000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page the timer keeps running but turns nothing, so pages
            // added later start turning without another startTurn.
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // Wraps with the modulo; with 3 pages the order is 0, 1, 2, 0. The jump back to 0
                // is made without animation rather than scrolling back across every page.
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, time);
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ms a page turn takes
     */
    public void setSpeed(final int speed) {
        try {
            // If the field cannot be found or set, the exception is printed and the default
            // scroller stays in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The requested duration is ignored, so every smooth scroll the pager starts,
                    // including settling after a swipe, takes speed ms.
                    super.startScroll(startX, startY, dx, dy, speed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ms between turns
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void startTurn() {
        // Removing first keeps a single chain, so calling startTurn twice does not double the turn
        // rate.
        removeCallbacks(turn);
        postDelayed(turn, time);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain; after re-attaching, turning resumes only when startTurn is called
        // again.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
