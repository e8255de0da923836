package app.rollpager.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.rollpager.DensityUtil;

/**
 * 颜色点状指示器
 */

public class ColorDotIndicator extends DotIndicatorBase {
    public int normalColor;
    public int selectedColor;

    public ColorDotIndicator(Context context, int normalColor, int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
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
