/*
 * Page adapter that keeps every page view it builds and hands those views out again.
 * instantiateItem takes a view from obtainView, which reuses a detached cached view tagged with
 * the same position or else asks the subclass's getView for a new one. getItemPosition always
 * answers POSITION_NONE, so after notifyDataSetChanged every page is re-instantiated from the
 * cache.
 */
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的适配器，处理 ViewCache
 */

public abstract class StaticPagerAdapter extends PagerAdapter {
    /**
     * One view per position built so far, plus extras when that position's view was still
     * attached; nothing here removes entries.
     */
    public ArrayList<View> mViewCache;

    public void onItemViewBound(View view, int position) {

    }

    public StaticPagerAdapter() {
        mViewCache = new ArrayList<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = obtainView(container, position);
        container.addView(view);
        // Runs on every bind, reused views included.
        onItemViewBound(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 由子类实现
     */
    public abstract View getView(ViewGroup container, int position);

    /**
     * 根据获得的position动态返回View，
     * Viewcache是先前建立的缓存，
     * 避免重复创建对象
     */
    public final View obtainView(ViewGroup container, int position) {
        for (View view : mViewCache) {
            // The tag is the position set below. A view still in a parent is skipped because a
            // view can have only one parent.
            if ((Integer) view.getTag() == position && view.getParent() == null) {
                return view;
            }
        }
        View newView = getView(container, position);
        newView.setTag(position);
        mViewCache.add(newView);
        return newView;
    }

}
