// Stand-in for the AutoScrollViewPager library, which no registry serves: only the members this app calls.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that, once started, moves on one page every interval, and back to the first when cycling. */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    /**
     * Starts false here, while the library's pager cycles by default.
     */
    private boolean cycle;
    private boolean autoScrolling;

    private final Runnable scrollOnce = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int next = getCurrentItem() + 1;
            if (adapter != null && next < adapter.getCount()) {
                setCurrentItem(next);
            } else if (adapter != null && cycle) {
                setCurrentItem(0);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScrolling = true;
        removeCallbacks(scrollOnce);
        postDelayed(scrollOnce, interval);
    }

    /** A new interval counts from now when the pager is already scrolling. */
    public void setInterval(long interval) {
        this.interval = interval;
        if (autoScrolling) {
            startAutoScroll();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }
}
