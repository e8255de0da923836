package app.rollpager;

import com.jude.rollviewpager.RollPagerView;

public class PageIndicatorBridge implements RollPagerView.IndicatorDelegate {

    public final RollPagerView rollPagerView;

    public PageIndicatorBridge(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public void initIndicator(int count, int gravity, PageIndicator pi) {
        if (pi != null) {
            pi.initIndicator(count, gravity);
        }
    }

    @Override
    public void setCurrent(int position, PageIndicator pi2) {
        if (pi2 != null) {
            pi2.setCurrent(position);
        }
    }

}
