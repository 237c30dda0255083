/*
 * Shows notices as full-width pages in a horizontal list, with a row of dots marking the current
 * page. The caller supplies the adapter through getRecyclerView and must call setIndicatorCount
 * with the same number of items. A PagerSnapHelper snaps each swipe to one page, and when
 * scrolling settles, the dot of the fully visible page is selected.
 */
package com.altano.appresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.R;

/**
 * Notices shown one page at a time in a horizontal list, with dots telling which page is shown.
 */
public class MessageNoticeLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private final LinearLayout indicatorLayout;
    private final View fullScreenLayout;
    private final LinearLayoutManager layoutManager;

    public MessageNoticeLayout(Context context) {
        this(context, null);
    }

    public MessageNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qy_resource_message_notice_layout, this, true);
        recyclerView = findViewById(R.id.notice_recycler_view);
        indicatorLayout = findViewById(R.id.notice_indicator_layout);
        fullScreenLayout = findViewById(R.id.notice_full_screen_layout);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping is what leaves exactly one page completely visible when scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only once scrolling stops, so dots don't flicker mid-swipe. The
                    // returned position is -1 if no page is fully visible.
                    selectIndicator(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getFullScreenLayout() {
        return fullScreenLayout;
    }

    public void setShowIndicator(boolean show) {
        indicatorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds all dots. None is selected until a settled scroll or switchIndicatorToFirst.
     */
    public void setIndicatorCount(int count) {
        indicatorLayout.removeAllViews();
        // 6dp dots with half that as margin on each side. Example: density 2 gives 12px dots and
        // 6px margins, so 24px per dot.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dot.setBackgroundResource(R.drawable.qy_resource_indicator_dot);
            indicatorLayout.addView(dot, params);
        }
    }

    public void switchIndicatorToFirst() {
        recyclerView.scrollToPosition(0);
        // Selects dot 0 directly rather than waiting for the idle scroll callback.
        selectIndicator(0);
    }

    private void selectIndicator(int position) {
        // Ignores -1 from the layout manager; a position beyond the dot count just deselects every
        // dot.
        if (position < 0) {
            return;
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }
    }
}
