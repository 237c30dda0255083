/*
 * Supplies the app-content ViewPager with prebuilt AppContentLayout views, one page per tab. Each
 * page object is the view itself, and the same layout instance is reused whenever its page is
 * recreated. Tab titles come from each layout's getTitle.
 */
package com.galveza.qy_portal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galveza.qy_portal.AppContentLayout;

import java.util.List;

/**
 * The app-content component's pages: one AppContentLayout per tab, titled by its tab name.
 */
public class AppContentPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Owned by the caller; the count and the pages read it live, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    public List<AppContentLayout> layouts;

    public AppContentPagerAdapter(Context context, List<AppContentLayout> layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    @Override
    public int getCount() {
        return layouts.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        AppContentLayout layout = layouts.get(position);
        // A view can have only one parent; a reused layout still attached elsewhere would make
        // addView throw, so it is detached first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the layout stays in the list for reuse.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return layouts.get(position).getTitle();
    }
}
