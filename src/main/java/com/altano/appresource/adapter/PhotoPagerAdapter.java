/*
 * Shows a list of prebuilt Views as ViewPager pages, mapping each pager position onto the list by
 * its index modulo the list size and using the View itself as the page key. setListViews swaps the
 * list and recounts it, and pages are added to and removed from the ViewPager container directly.
 */
package com.altano.appresource.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 双向循环适配器
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private int size;//getCount数量
    private List<View> listViews;//当前需要显示的View列表

    public PhotoPagerAdapter(List<View> views) {
        listViews = views;
        size = listViews == null ? 0 : listViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(listViews.get(position % size));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
        // list swapped in by setListViews actually shows.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Any exception from addView is ignored (for example, a view that still has a parent), and
        // the same View is still returned as the page key.
        try {
            ((ViewPager)container).addView(listViews.get(position % size), 0);
        } catch (Exception e) {
        }
        return listViews.get(position % size);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListViews(ArrayList<View> listViews){
        this.listViews = listViews;
        size = listViews == null ? 0 : listViews.size();
    }
}
