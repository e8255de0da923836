package app.rollpager;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.rollpager.adapter.LoopPagerAdapter;

import com.jude.rollviewpager.RollPagerView;

public class RollPagerTapListener extends GestureDetector.SimpleOnGestureListener {
    public final RollPagerView rollPagerView;

    public RollPagerTapListener(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    // 单击
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        if (RollPagerView.a(rollPagerView) != null) {
            if (RollPagerView.b(rollPagerView) instanceof LoopPagerAdapter) {
                int currentPosition = RollPagerView.d(rollPagerView).getCurrentItem();
                LoopPagerAdapter adapter = (LoopPagerAdapter) RollPagerView.b(rollPagerView);
                int count = adapter.getRealCount();
                if (count > 0) {
                    RollPagerView.a(rollPagerView).onItemClick(currentPosition % count);
                }
            } else {
                RollPagerView.a(rollPagerView).onItemClick(
                        RollPagerView.d(rollPagerView).getCurrentItem());
            }
        }
        return super.onSingleTapUp(ev);
    }

}
