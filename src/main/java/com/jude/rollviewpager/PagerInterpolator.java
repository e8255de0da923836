/*
 * Ease-out curve for page scrolls that computes (t - 1)^5 + 1.
 */
package com.jude.rollviewpager;

import android.view.animation.Interpolator;


/**
 * 滚动控制
 */
public class PagerInterpolator implements Interpolator {

    public final RollPagerView rollPagerView;

    public PagerInterpolator(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    @Override
    public float getInterpolation(float t) {
        // Maps 0 to 0 and 1 to 1, and at t = 0.5 already gives 0.96875, so most of the motion
        // happens early.
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }

}
