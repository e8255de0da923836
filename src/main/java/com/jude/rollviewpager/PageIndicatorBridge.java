/*
 * Default indicator delegate for RollPagerView that forwards initialization and the current page
 * to a PageIndicator, doing nothing when the pager has no indicator.
 */
package com.jude.rollviewpager;


public class PageIndicatorBridge implements RollPagerView.IndicatorDelegate {

    public final RollPagerView rollPagerView;

    public PageIndicatorBridge(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public void initIndicator(int count, int gravity, PageIndicator indicator) {
        if (indicator != null) {
            indicator.initIndicator(count, gravity);
        }
    }

    @Override
    public void setCurrent(int position, PageIndicator indicator) {
        if (indicator != null) {
            indicator.setCurrent(position);
        }
    }

}
