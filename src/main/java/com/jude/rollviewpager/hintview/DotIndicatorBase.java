/*
 * Row of dot images that marks which page a pager shows, with subclasses supplying the two
 * drawables. initIndicator rebuilds the row for a page count and a gravity code. setCurrent moves
 * the highlight by restoring the dot at currentIndex and marking the new one.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.PageIndicator;

public abstract class DotIndicatorBase extends LinearLayout implements PageIndicator {
    public ImageView[] dots;
    public Drawable normalDrawable;
    public Drawable selectedDrawable;
    public int length = 0;
    public int currentIndex = 0;

    public DotIndicatorBase(Context context) {
        super(context);
    }

    @Override
    public void initIndicator(int count, int gravity) {
        // 重新初始化
        removeAllViews();
        // 每次初始化应该回到0位置
        currentIndex = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // Gravity codes 0, 1 and 2 align the dots left, center and right; any other value leaves
        // the layout's gravity unchanged.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }
        length = count;
        dots = new ImageView[length];
        selectedDrawable = createNormalDrawable();
        normalDrawable = createSelectedDrawable();
        for (int i = 0; i < length; i++) {
            // 循环加入原点
            dots[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 10, 0);// 左右边距
            dots[i].setLayoutParams(params);
            dots[i].setBackgroundDrawable(normalDrawable);// 设置默认图片
            addView(dots[i]);
        }
        // Marks dot 0; with a count of 0 the range check in setCurrent returns early, leaving an
        // empty row.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int index) {
        // Out-of-range indices, including every index when there are no dots, are ignored, so
        // currentIndex always names an existing dot.
        if (index < 0 || index > length - 1)
            return;
        // 高亮当前光点
        dots[currentIndex].setBackgroundDrawable(normalDrawable);
        // The previous dot is restored before the new one is marked, so only one dot is
        // highlighted; for example, moving from 2 to 0 resets dot 2 first.
        dots[index].setBackgroundDrawable(selectedDrawable);
        currentIndex = index;
    }

    public abstract Drawable createNormalDrawable();

    public abstract Drawable createSelectedDrawable();
}
