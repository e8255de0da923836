/*
 * Dot indicator that gives DotIndicatorBase two GradientDrawable dots, one in normalColor and one
 * in selectedColor. The colors are read when a drawable is created, so changing the public fields
 * affects only drawables made afterwards.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.DensityUtil;

/**
 * 颜色点状指示器
 */

public class ColorPointHintView extends DotIndicatorBase {
    public int normalColor;
    public int selectedColor;

    public ColorPointHintView(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        // A 4 dp radius on an 8 dp square makes the dot a circle; at density 2, for example, that
        // is an 8 px radius on a 16 px square.
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4.0F));
        drawable.setSize(DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F));
        return drawable;
    }

    @Override
    public Drawable createSelectedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4.0F));
        drawable.setSize(DensityUtil.dip2px(getContext(), 8.0F), DensityUtil.dip2px(getContext(), 8.0F));
        return drawable;
    }
}
