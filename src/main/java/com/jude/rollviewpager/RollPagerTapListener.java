/*
 * Gesture listener that turns a single tap on RollPagerView into an item-click callback carrying
 * the index of the page being shown.
 */
package com.jude.rollviewpager;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;


public class RollPagerTapListener extends GestureDetector.SimpleOnGestureListener {
    public final RollPagerView rollPagerView;

    public RollPagerTapListener(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    // 单击
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        if (RollPagerView.getOnItemClickListener(rollPagerView) != null) {
            // With a LoopPagerAdapter the pager position is very large, so it is reduced modulo
            // the real count; for example, position 1073741825 with 4 real items reports item 1.
            if (RollPagerView.getAdapter(rollPagerView) instanceof LoopPagerAdapter) {
                int currentPosition = rollPagerView.getViewPager().getCurrentItem();
                LoopPagerAdapter adapter = (LoopPagerAdapter) RollPagerView.getAdapter(rollPagerView);
                int count = adapter.getRealCount();
                // An empty adapter would make the modulo divide by zero, so no callback is made.
                if (count > 0) {
                    RollPagerView.getOnItemClickListener(rollPagerView).onItemClick(currentPosition % count);
                }
            } else {
                RollPagerView.getOnItemClickListener(rollPagerView).onItemClick(
                        rollPagerView.getViewPager().getCurrentItem());
            }
        }
        // The tap is not consumed here; the superclass result is returned whether or not a
        // listener ran.
        return super.onSingleTapUp(ev);
    }

}
