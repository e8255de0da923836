/*
 * Turns the inner ViewPager's pages on a main-thread timer and passes page changes to the
 * indicator. It reads none of the library's XML attributes, such as play delay or hint gravity, so
 * nothing plays until setPlayDelay gets a positive delay, and the indicator is always centred.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Stand-in for the banner view RollPagerView of the library com.jude.rollviewpager (1.4.x), which no
 * registry here serves. Only the members the app and the library's other classes call: an inner support ViewPager
 * that turns to the next page every play delay (back to the first after the last, and not within a
 * play delay of a touch), a page indicator along the bottom, a tap reported to the item-click listener.
 */
public class RollPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** What the indicator is told: initIndicator(count, gravity, indicator) to set it up, setCurrent(position, indicator) to move it. */
    public interface IndicatorDelegate {
        void initIndicator(int count, int gravity, PageIndicator indicator);

        void setCurrent(int position, PageIndicator indicator);
    }

    private final ViewPager viewPager;
    private final GestureDetector gestureDetector;
    private final IndicatorDelegate indicatorDelegate = new PageIndicatorBridge(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - recentTouchTime > delay) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next);
            }
            handler.postDelayed(this, delay);
        }
    };
    private PagerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private View hintView;
    private long recentTouchTime;
    private int delay;
    private boolean playing;
    /** The indicator's place: 0 left, 1 centre, 2 right. */
    private final int gravity = 1;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new RollPagerTapListener(this));
    }

    public static OnItemClickListener getOnItemClickListener(RollPagerView view) {
        return view.onItemClickListener;
    }

    public static PagerAdapter getAdapter(RollPagerView view) {
        return view.adapter;
    }

    public static long getRecentTouchTime(RollPagerView view) {
        return view.recentTouchTime;
    }

    public static int getPlayDelay(RollPagerView view) {
        return view.delay;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (hintView != null) {
            indicatorDelegate.initIndicator(adapter.getCount(), gravity, (PageIndicator) hintView);
        }
        startPlay();
    }

    /** Puts the indicator (a View that is a PageIndicator) along the bottom. */
    public void setHintView(PageIndicator indicator) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = (View) indicator;
        if (hintView == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, lp);
        indicatorDelegate.initIndicator(adapter == null ? 0 : adapter.getCount(), gravity, indicator);
        indicatorDelegate.setCurrent(viewPager.getCurrentItem(), indicator);
    }

    public void setPlayDelay(int delay) {
        this.delay = delay;
        startPlay();
    }

    /** Every page turn then slides for the given time (half of it right after a touch). */
    public void setAnimationDurtion(int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Scroller scroller = new FixedDurationScroller(this, getContext(), new PagerInterpolator(this), duration);
            field.set(viewPager, scroller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        handler.removeCallbacks(tick);
        playing = false;
    }

    private void startPlay() {
        pause();
        if (delay > 0 && adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(tick, delay);
            playing = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        recentTouchTime = System.currentTimeMillis();
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageSelected(int position) {
        indicatorDelegate.setCurrent(position, (PageIndicator) hintView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
