/*
 * Looks up the wrapper adapter through RecyclerViewUtils.wrapper, which throws
 * IllegalStateException for any other adapter type. It then reuses or creates the one
 * LoadingFooter and sets its texts, state, visibility and click handling, in that order.
 */
package com.evdetro.recyclebundle;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a LoadingFooter in the given state under the rows of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    private RecyclerViewStateUtils() {
    }

    /**
     * @param errorListener called on a click of the footer in the NetWorkError state
     * @param pageSize      a list with fewer rows than this gets no footer (one page needs none)
     * @param emptyText     shown in place of the end text when the list has no rows
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener, int pageSize, String loadingText,
                                          String networkErrorText, String endText, String emptyText) {
        // A null or finishing activity gets no footer, so no view is built on a Context that is
        // going away.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = RecyclerViewUtils.wrapper(recyclerView);
        int rows = adapter.getInnerItemCount();
        // With pageSize 10 and 7 rows, an existing LoadingFooter is hidden rather than removed,
        // and nothing else changes. A later call with 10 or more rows shows it again. When
        // pageSize is 0 or less, this branch never runs.
        if (rows < pageSize) {
            if (adapter.getFooterView() instanceof LoadingFooter) {
                adapter.getFooterView().setVisibility(View.GONE);
            }
            return;
        }
        LoadingFooter footer;
        if (adapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) adapter.getFooterView();
        } else {
            footer = new LoadingFooter(instance);
            RecyclerViewUtils.setFooterView(recyclerView, footer);
        }
        // emptyText replaces endText only when there are 0 rows, which past the check above
        // happens only when pageSize is 0 or less. Null texts keep whatever the footer had before.
        footer.setTexts(loadingText, networkErrorText, rows == 0 && emptyText != null ? emptyText : endText);
        footer.setState(state);
        footer.setVisibility(View.VISIBLE);
        // A click is handled only in the NetWorkError state; every other state clears the
        // listener.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Passing null to setOnClickListener leaves the view's clickable flag as it was. An error
        // footer with no listener is therefore made non-clickable here.
        if (state == LoadingFooter.State.NetWorkError && errorListener == null) {
            footer.setClickable(false);
        }
    }
}
