/*
 * Places a SwipeRefreshLayout holding a RecyclerView, and an empty view over it, inside one
 * FrameLayout. Paging has three triggers: the pull gesture calls loadFirst, while scrolling near
 * the end or tapping the footer after an error calls loadNext. The caller answers each load with
 * onFinishRequest, which stops the spinner, stores whether more pages exist, sets the footer state
 * and shows or hides the empty view. Flags allow one page load at a time, none during a refresh
 * and none before the first request. setMode decides which ends are active and adds or removes the
 * footer row to match.
 */
package com.evdetro.recyclebundle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView with pull-to-refresh at the start, load-more at the end, a head view, a loading
 * footer and an empty view. The adapter set is wrapped in a HeaderAndFooterRecyclerViewAdapter
 * (see getParentAdapter), so click positions stay those of the caller's adapter.
 */
public class AYSwipeRecyclerView extends FrameLayout {

    /** Which ends of the list load: START refreshes (loadFirst), END loads the next page (loadNext). */
    public enum SwipeType {
        /**
         * ONLY_START and DISABLE drop the footer row; ONLY_END and DISABLE switch off the pull
         * gesture.
         */
        BOTH, ONLY_START, ONLY_END, DISABLE
    }

    /**
     * Implemented by the caller, which ends each call with onFinishRequest once its request
     * finishes.
     */
    public interface OnRefreshLoadListener {
        void loadFirst();

        void loadNext();
    }

    /** Told of each scroll: the list's vertical scroll offset so far, and this step's dy. */
    public interface OnScrollListener {
        void onScrolled(int scrollY, int dy);
    }

    private final SwipeRefreshLayout mSwipeLayout;
    private final RecyclerView mRecyclerView;
    /**
     * This is always the adapter the RecyclerView shows; the caller's adapter sits inside it.
     */
    private final HeaderAndFooterRecyclerViewAdapter mParentAdapter = new HeaderAndFooterRecyclerViewAdapter();
    /**
     * Present as a footer row only while the mode allows loading at the end.
     */
    private final LoadingFooter mFooter;
    /**
     * A child of this FrameLayout laid over the list, not a row of it, so it covers the list while
     * visible.
     */
    private View mEmptyView;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    /**
     * Kept so that setHeadView can remove the previous head view before adding the new one.
     */
    private View mHeadView;

    private SwipeType mMode = SwipeType.BOTH;
    private OnRefreshLoadListener mListener;
    private OnScrollListener mScrollListener;
    private BaseRecyclerAdapter.OnItemClickListener mItemClickListener;
    private BaseRecyclerAdapter.OnItemLongClickListener mItemLongClickListener;
    /**
     * Cleared through onFinishRequest or setHasMore; while it is false, loadNext does nothing.
     */
    private boolean mHasMore = true;
    /**
     * When false, the empty view stays hidden even when the list has no rows.
     */
    private boolean mShowEmpty = true;
    /**
     * True from loadNext until onFinishRequest or a refresh starts, which blocks a second page
     * load in between.
     */
    private boolean mLoadingMore;
    /**
     * Set only by startLoadFirst or onFinishRequest. Until then, scrolling never asks for a next
     * page.
     */
    private boolean mRequested;
    /**
     * How many positions before the last one the end counts as reached; never negative.
     */
    private int mBottomOffset;

    public AYSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public AYSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code, so the view needs no layout file: the list fills the refresh layout, and
        // the refresh layout fills this frame.
        mSwipeLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mParentAdapter);
        mSwipeLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the refresh layout, so it draws above the list.
        setEmptyView(createEmptyView(context));
        mFooter = new LoadingFooter(context);
        // A tap retries only after a failed page load; in any other footer state it does nothing.
        mFooter.setOnClickListener(v -> {
            if (mFooter.getState() == LoadingFooter.State.NetWorkError) {
                loadNext();
            }
        });
        mSwipeLayout.setOnRefreshListener(() -> {
            if (mListener != null) {
                // A refresh clears the page-load flag, so a next page can be requested again once
                // the refresh has been answered.
                mLoadingMore = false;
                mListener.loadFirst();
            } else {
                // With no listener to ask, the spinner the gesture started is stopped at once.
                mSwipeLayout.setRefreshing(false);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mScrollListener != null) {
                    // computeVerticalScrollOffset is the total offset so far, while dy is only
                    // this step.
                    mScrollListener.onScrolled(recyclerView.computeVerticalScrollOffset(), dy);
                }
                // Only downward scrolling checks the end, so scrolling back up never loads.
                if (dy > 0 && isNearEnd()) {
                    loadNext();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Also checked when the list comes to rest, so a load that was blocked during the
                // scroll, for example by a running refresh, gets another try.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isNearEnd()) {
                    loadNext();
                }
            }
        });
        // Applies the default mode, which adds the footer row.
        setMode(SwipeType.BOTH);
    }

    private View createEmptyView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mEmptyImage = new ImageView(context);
        // Stays hidden until setEmptyType gives it a picture.
        mEmptyImage.setVisibility(GONE);
        layout.addView(mEmptyImage);
        mEmptyText = new TextView(context);
        mEmptyText.setGravity(Gravity.CENTER);
        mEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Default text, replaced through setEmptyType.
        mEmptyText.setText("暂无数据");
        layout.addView(mEmptyText);
        // Starts hidden; updateEmptyView decides its visibility from the row count.
        layout.setVisibility(GONE);
        return layout;
    }

    private boolean loadMoreEnabled() {
        return mMode == SwipeType.BOTH || mMode == SwipeType.ONLY_END;
    }

    private boolean isNearEnd() {
        // Positions count over the wrapper's rows, head view and footer included.
        // GridLayoutManager extends LinearLayoutManager, so grids take the first branch.
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest one is used.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // Example: a head view, 10 rows and the footer make 12 positions, so with an offset of 2
        // the end counts as reached from last visible position 9. Any other layout manager leaves
        // last at -1 and never loads.
        return last >= 0 && last >= mParentAdapter.getItemCount() - 1 - mBottomOffset;
    }

    private void loadNext() {
        // Every guard must pass: the mode allows the end, more pages exist, no page is loading, no
        // refresh is running, a listener is set and a first request has been made.
        if (!loadMoreEnabled() || !mHasMore || mLoadingMore || mSwipeLayout.isRefreshing() || mListener == null
                || !mRequested) {
            return;
        }
        // Set before calling out, so a listener that answers at once through onFinishRequest
        // clears it again.
        mLoadingMore = true;
        mFooter.setState(LoadingFooter.State.Loading);
        mListener.loadNext();
    }

    public void setMode(SwipeType mode) {
        mMode = mode;
        // The pull gesture is on only for the modes that include the start.
        mSwipeLayout.setEnabled(mode == SwipeType.BOTH || mode == SwipeType.ONLY_START);
        if (loadMoreEnabled()) {
            // Compares against the first footer, so calling setMode again does not add the footer
            // twice.
            if (mParentAdapter.getFooterView() != mFooter) {
                mParentAdapter.addFooterView(mFooter);
            }
        } else {
            // Does nothing when the footer is absent, since removeFooterView ignores views it does
            // not hold.
            mParentAdapter.removeFooterView(mFooter);
        }
    }

    /** Spelled as its callers call it. */
    public void setOnRefreshLoadLister(OnRefreshLoadListener listener) {
        // Replaces any earlier listener. With null, a pull only stops its spinner and loadNext
        // never runs.
        mListener = listener;
    }

    /** Shows the refresh indicator and asks the listener for the first page. */
    public void startLoadFirst() {
        mRequested = true;
        mLoadingMore = false;
        // Shows the spinner only while pulling is enabled, so in ONLY_END or DISABLE the first
        // page loads without it.
        if (mSwipeLayout.isEnabled()) {
            mSwipeLayout.setRefreshing(true);
        }
        if (mListener != null) {
            mListener.loadFirst();
        }
    }

    /**
     * Ends the running refresh or page load.
     *
     * @param isError the request failed: the footer offers a retry
     * @param hasMore there is another page to load at the end
     */
    public void onFinishRequest(boolean isError, boolean hasMore) {
        // Also marks the first request as made, so a list filled some other way can page onward
        // after its first report.
        mRequested = true;
        mLoadingMore = false;
        mSwipeLayout.setRefreshing(false);
        mHasMore = hasMore;
        // The rows are refreshed before they are counted, so the empty check sees the caller's new
        // data.
        mParentAdapter.notifyDataSetChanged();
        boolean empty = mParentAdapter.getInnerItemCount() == 0;
        if (isError) {
            // An error on an empty list leaves the footer plain, because the empty view covers the
            // list anyway.
            mFooter.setState(empty ? LoadingFooter.State.Normal : LoadingFooter.State.NetWorkError);
        } else if (hasMore || empty) {
            mFooter.setState(LoadingFooter.State.Normal);
        } else {
            mFooter.setState(LoadingFooter.State.TheEnd);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // Counts only the caller's rows, so a list with only a head view still shows the empty
            // view.
            mEmptyView.setVisibility(mShowEmpty && mParentAdapter.getInnerItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    public void setHasMore(boolean hasMore) {
        // Sets only the flag; the footer keeps its state until the next onFinishRequest.
        mHasMore = hasMore;
    }

    /** Starts loading the next page this many rows before the last one comes into view. */
    public void setShowBottomOffset(int offset) {
        // A negative value becomes 0, which starts loading only once the last position, the
        // footer, comes into view.
        mBottomOffset = Math.max(0, offset);
    }

    public void setEndText(String endText) {
        mFooter.setEndText(endText);
    }

    public void setShowEmpty(boolean showEmpty) {
        mShowEmpty = showEmpty;
        updateEmptyView();
    }

    /** Sets the picture (0 for none) and the text of the built-in empty view. */
    public void setEmptyType(int drawableRes, String text) {
        if (drawableRes != 0) {
            mEmptyImage.setImageResource(drawableRes);
            mEmptyImage.setVisibility(VISIBLE);
        } else {
            mEmptyImage.setVisibility(GONE);
        }
        // These fields always refer to the built-in empty view, so after setEmptyView with another
        // view this changes nothing on screen.
        mEmptyText.setText(text);
    }

    /** Replaces the empty view shown over the list while it has no rows. */
    public void setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        // A view that already has a parent is taken out of it first, because addView refuses a
        // view with a parent.
        if (emptyView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        // Added last, so it draws above the list.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateEmptyView();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setHeadView(View headView) {
        // Only one head view is kept: the old one is removed before the new one is added.
        removeHeadView();
        mHeadView = headView;
        mParentAdapter.addHeaderView(headView);
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void removeHeadView() {
        if (mHeadView != null) {
            mParentAdapter.removeHeaderView(mHeadView);
            mHeadView = null;
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Click listeners set before the adapter are passed on here; adapters of other types never
        // receive them.
        if (adapter instanceof BaseRecyclerAdapter) {
            BaseRecyclerAdapter<?> base = (BaseRecyclerAdapter<?>) adapter;
            if (mItemClickListener != null) base.setOnItemClickListener(mItemClickListener);
            if (mItemLongClickListener != null) base.setOnItemLongClickListener(mItemLongClickListener);
        }
        // The caller's adapter goes inside the wrapper, and the RecyclerView keeps showing the
        // wrapper.
        mParentAdapter.setAdapter(adapter);
        updateEmptyView();
    }

    /** The caller's adapter. */
    public RecyclerView.Adapter getAdapter() {
        return mParentAdapter.getInnerAdapter();
    }

    /** The adapter the RecyclerView shows: the caller's rows between the head view and the footer. */
    public HeaderAndFooterRecyclerViewAdapter getParentAdapter() {
        return mParentAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void notifyDataSetChanged() {
        mParentAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
        // Also stored, so an adapter set later receives it in setAdapter.
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setOnItemLongClickListener(BaseRecyclerAdapter.OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).setOnItemLongClickListener(listener);
        }
    }

    /** A grid gives the head view and the footer a whole row. */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // Only a grid still using the default lookup is changed, so a lookup the caller set
            // stays as it is.
            if (grid.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                grid.setSpanSizeLookup(new HeaderSpanSizeLookup(mParentAdapter, grid.getSpanCount()));
            }
        }
        // Replaces the linear manager set in the constructor. isNearEnd only understands linear,
        // grid and staggered managers.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Only one listener of this kind is kept; addOnScrollListener adds RecyclerView listeners
        // alongside it.
        mScrollListener = listener;
    }

    public boolean isRefreshing() {
        return mSwipeLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeLayout.setRefreshing(refreshing);
    }

    /** A hidden fragment shows no refresh indicator. */
    public void onFragmentHiddenChanged(boolean hidden) {
        if (hidden) {
            // Showing the fragment again does not restart the spinner.
            mSwipeLayout.setRefreshing(false);
        }
    }

    /** The fragment's views are gone: no more callbacks to it. */
    public void onDestroyView() {
        // Once the listener is cleared, loadNext never runs and a pull only stops its own spinner.
        mListener = null;
        mScrollListener = null;
        mSwipeLayout.setRefreshing(false);
    }
}
