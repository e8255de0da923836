/*
 * PagerAdapter that makes a finite page set loop without end. It reports Integer.MAX_VALUE pages
 * and maps each pager position to a real index by modulo. It also starts the pager near the
 * middle, so the user can swipe both ways. Page views come from the subclass's getView and are
 * cached by real index. mViewCache and mRollViewPager are dereferenced without checks, so both
 * must be set before the pager attaches.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 循环采用取余的方式模拟
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    public ArrayList<View> mViewCache;
    public RollPagerView mRollViewPager;

    public abstract View getView(ViewGroup container, int position);

    /**
     * 根据获得的position动态返回View，
     * Viewcache是先前建立的缓存，
     * 避免重复创建对象
     */
    public final View obtainView(ViewGroup container, int position) {
        // A cached view is reused only if it was built for the same real index and currently has
        // no parent; the tag holds that index as an Integer.
        for (View view : mViewCache) {
            if ((Integer) view.getTag() == position && view.getParent() == null) {
                return view;
            }
        }
        // When every matching view is attached, a new one is built, tagged with its index and
        // added to the cache.
        View newView = getView(container, position);
        newView.setTag(position);
        mViewCache.add(newView);
        return newView;
    }

    public abstract int getRealCount();

    @Override
    @Deprecated
    public final int getCount() {
        // 设置成最大
        if (getRealCount() <= 0) {
            // A real count of zero or less is reported as is, so an empty adapter shows no pages
            // instead of an endless blank strip.
            return getRealCount();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // 注册观察者时重置位置
        resetToMiddle();
    }

    public final void resetToMiddle() {
        // This runs only while the pager is still at position 0 and has data, so a position the
        // pager has already moved to is kept.
        if (mRollViewPager.getViewPager().getCurrentItem() == 0 && getRealCount() > 0) {
            // Picks the largest multiple of the real count not above 0x3fffffff, about half of
            // Integer.MAX_VALUE, so real index 0 shows first and there is room to scroll either
            // way; with 4 items this gives 1073741820.
            setCurrent(0x3fffffff - 0x3fffffff % getRealCount());// 防溢出
        }
    }

    public final void setCurrent(int position) {
        // 通过反射设置ViewPager的当前位置
        try {
            // The private mCurItem field is written directly instead of going through
            // setCurrentItem; if the field is missing or inaccessible, the error is printed and
            // the position stays unchanged.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(mRollViewPager.getViewPager(), position);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;// 判定是否是同一对象
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, which keeps
        // the modulo mapping in step with a changed real count.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is chosen by real index; for example, position 1073741821 with 4 items uses
        // index 1, so one cached view serves many positions over time.
        View view = obtainView(container, position % getRealCount());
        container.addView(view);
        return view;
    }
}
