package app.rollpager;

import com.jude.rollviewpager.RollPagerView;

public class PageIndicatorBridge implements RollPagerView.a_2 {

    public final RollPagerView rollPagerView;

    public PageIndicatorBridge(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public void a(int count, int gravity, PageIndicator pi) {
        if (pi != null) {
            pi.initIndicator(count, gravity);
        }
    }

    @Override
    public void a(int position, PageIndicator pi2) {
        if (pi2 != null) {
            pi2.setCurrent(position);
        }
    }

}
