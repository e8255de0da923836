package app.rollpager;

import com.jude.rollviewpager.RollPagerView;

public class PageIndicatorBridge implements RollPagerView.a_2 {

    public final RollPagerView rollPagerView;

    public PageIndicatorBridge(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public void a(int count, int gravity, PageIndicator indicator) {
        if (indicator != null) {
            indicator.initIndicator(count, gravity);
        }
    }

    @Override
    public void a(int position, PageIndicator indicator) {
        if (indicator != null) {
            indicator.setCurrent(position);
        }
    }

}
