/*
 * Keeps a ViewPager and an Indicator in step in both directions and relays changes to one
 * listener. A tab selection moves the pager only if the pager shows another page. A page selection
 * calls the indicator's setCurrentItem, which either does nothing or skips an item already
 * selected, so the two callbacks stop after one round. setAdapter wraps one
 * IndicatorFragmentPagerAdapter into both a FragmentPagerAdapter for the pager and an
 * IndicatorAdapter for the tabs, so both always see the same count.
 */
package com.galveza.components_tabs_viewpager.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins a tab indicator to a ViewPager: the adapter gives each page's tab view and fragment, a
 * tab click turns the pager, a page turned selects its tab.
 */
public class IndicatorViewPager {

    /** Told when the current page changes. */
    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Also told of tab selections and of the pager's page selections. */
    public interface OnIndicatorPageChangeListenerEx extends OnIndicatorPageChangeListener {
        void onItemSelected(View selectItemView, int select, int preSelect);

        void onPageSelected(int position);
    }

    /** Pages as fragments, each with its tab view. */
    public abstract static class IndicatorFragmentPagerAdapter {
        /**
         * Private, but the enclosing class reads it in setAdapter to build the
         * FragmentPagerAdapter.
         */
        private final FragmentManager fragmentManager;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }

    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener listener;
    /**
     * true by default, so a tab click animates the pager; when false the page switches at once.
     */
    private boolean pageCanScroll = true;
    /**
     * The page last reported to onPageSelected, used only to give the listener the previous page;
     * it starts at 0 and is updated only there.
     */
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener((view, select, preSelect) -> {
            // Guards against re-selecting the page already shown, as when the pager's own
            // onPageSelected caused this tab selection.
            if (viewPager.getCurrentItem() != select) {
                viewPager.setCurrentItem(select, pageCanScroll);
            }
            // Plain listeners hear only page changes; only the Ex variant is told of tab
            // selections.
            if (listener instanceof OnIndicatorPageChangeListenerEx) {
                ((OnIndicatorPageChangeListenerEx) listener).onItemSelected(view, select, preSelect);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = current;
                current = position;
                // A swipe of the pager moves the tab selection to match.
                indicator.setCurrentItem(position);
                if (listener != null) {
                    // Swiping from page 0 to page 2, for example, calls onIndicatorPageChange(0,
                    // 2) and then, for an Ex listener, onPageSelected(2).
                    listener.onIndicatorPageChange(pre, position);
                    if (listener instanceof OnIndicatorPageChangeListenerEx) {
                        ((OnIndicatorPageChangeListenerEx) listener).onPageSelected(position);
                    }
                }
            }
        });
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.listener = listener;
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
        // resumed state, while the others stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(adapter.fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it holds no fragment for the position
                // yet, so each call should return a new fragment.
                return adapter.getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }
        });
        indicator.setAdapter(new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                return adapter.getViewForTab(position, convertView, container);
            }
        });
    }

    /** Whether a tab click turns the pager with its scroll animation. */
    public void setPageCanScroll(boolean canScroll) {
        this.pageCanScroll = canScroll;
    }

    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /** Pages kept ready beside the current one (the pager's off-screen limit). */
    public void setPagePrepareNumber(int number) {
        // Only ever raises the limit: a limit of 3 with number 1 stays 3, while number 5 raises it
        // to 5. setPageOffscreenLimit, by contrast, sets any value.
        viewPager.setOffscreenPageLimit(Math.max(number, viewPager.getOffscreenPageLimit()));
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // Also sets the indicator directly, although the pager's onPageSelected does the same when
        // the page changes; the indicator either skips that repeat or ignores it.
        indicator.setCurrentItem(item);
    }

    public Indicator getIndicatorView() {
        return indicator;
    }
}
