/*
 * Scroller for RollPagerView's pager that overrides the length of page-change animations, so
 * automatic turns use a fixed duration.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;


public class FixedDurationScroller extends Scroller {

    public final RollPagerView rollPagerView;

    // 自定义滚动时长
    public final int fixedDuration;

    public FixedDurationScroller(RollPagerView rollPagerView, Context context, Interpolator interpolator, int fixedDuration) {
        super(context, interpolator);
        this.rollPagerView = rollPagerView;
        this.fixedDuration = fixedDuration;
    }

    // 距上次触摸的时间超过播放间隔时使用固定时长，否则取原时长的一半
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        long deltaT = System.currentTimeMillis() - RollPagerView.getRecentTouchTime(rollPagerView);
        // Example: with a play delay of 3000 ms and a touch 500 ms ago, a requested 600 ms becomes
        // 300 ms; after 4000 ms without a touch, fixedDuration is used instead.
        duration = deltaT > RollPagerView.getPlayDelay(rollPagerView) ? fixedDuration : duration / 2;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form always uses fixedDuration, whatever the touch timing.
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }
}
