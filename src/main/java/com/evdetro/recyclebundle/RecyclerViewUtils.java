/*
 * Static helpers that all go through wrapper, which throws IllegalStateException when the
 * RecyclerView's adapter is not a HeaderAndFooterRecyclerViewAdapter or is null. The set methods
 * remove what getHeaderView or getFooterView returns until that is empty or is the given view.
 * They then add the view only if no header or footer remains. The remove methods empty the slot
 * completely.
 */
package com.evdetro.recyclebundle;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header, footer and empty views of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. The empty view takes the header slot: setting it replaces
 * the header, removing it leaves the list without one.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * This method is package-private; RecyclerViewStateUtils also uses it to reach the footer.
     */
    static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        throw new IllegalStateException("the adapter of the RecyclerView is not a HeaderAndFooterRecyclerViewAdapter");
    }

    /** Makes view the only header of the list. */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        View current;
        // With headers A and B and a new view C, both A and B are removed, the count drops to 0,
        // and C is added. If the view is already the one returned, the loop stops at once and the
        // view is not added a second time.
        while ((current = adapter.getHeaderView()) != null && current != view) {
            adapter.removeHeaderView(current);
        }
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }

    /** Makes view the only footer of the list. */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        View current;
        // A footer view that is already in place is kept, not re-added. This is what lets
        // RecyclerViewStateUtils reuse the same LoadingFooter across calls.
        while ((current = adapter.getFooterView()) != null && current != view) {
            adapter.removeFooterView(current);
        }
        if (adapter.getFooterViewsCount() == 0) {
            adapter.addFooterView(view);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        View current;
        // Stops only when getFooterView returns null.
        while ((current = adapter.getFooterView()) != null) {
            adapter.removeFooterView(current);
        }
    }

    public static void setEmptyView(RecyclerView recyclerView, View view) {
        // The empty view shares the header slot, so any header set before is removed here.
        setHeaderView(recyclerView, view);
    }

    public static void removeEmptyView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        View current;
        // Removes every header, not only one that setEmptyView put there.
        while ((current = adapter.getHeaderView()) != null) {
            adapter.removeHeaderView(current);
        }
    }
}
