/*
 * Presents one list as header views, then the inner adapter's rows, then footer views, and maps
 * every position to one of these three ranges using the current counts. View types are split the
 * same way: headers and footers get types counting up from two fixed negative bases, and every
 * other type belongs to the inner adapter. An observer on the inner adapter passes its change
 * notices on with the positions moved down by the header count. As a result, the inner adapter
 * only ever sees its own positions and types. Header and footer holders wrap the stored views
 * themselves and bypass the inner adapter's lifecycle callbacks.
 */
package com.evdetro.recyclebundle;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before and footer views after its rows. Inner positions
 * are shifted by the header count both ways: binding and the inner adapter's change notices.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types count up from this base, one per header: header 0 gets MIN_VALUE and header 1
     * gets MIN_VALUE + 1. An inner type that falls inside this range or the footer range is taken
     * for a header or footer.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Footer types start halfway up the negative range, so the two ranges stay apart until one
     * side holds about a billion views.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    /**
     * Registered on whichever inner adapter is currently set. Each callback adds the header count
     * at the time of the notice: with one header, an insert at inner position 3 is announced at
     * position 4.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full change needs no shifting, since every row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = getHeaderViewsCount();
            // RecyclerView supports moving one item only
            notifyItemMoved(fromPosition + headers, toPosition + headers);
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first keeps notices from the old adapter away from this wrapper.
        if (mInnerAdapter != null) {
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mInnerAdapter = adapter;
        // A null adapter is allowed; all counts then treat it as having no rows.
        if (mInnerAdapter != null) {
            mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        // Null is refused here, because onCreateViewHolder later wraps these views in holders.
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        // The same view can be added twice, and then counts as two header rows.
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // List.remove drops only the first occurrence, and only a view that was actually present
        // causes a refresh.
        if (mHeaderViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** The first header view, or null. */
    public View getHeaderView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public int getInnerItemCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Footers follow the headers and inner rows: with 1 header and 5 rows, footer 0 is at
        // position 6.
        int footerStart = getHeaderViewsCount() + getInnerItemCount();
        return position >= footerStart && position < footerStart + getFooterViewsCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getInnerItemCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewsCount();
        if (position < headers) {
            // Example: with 2 headers, position 1 gets MIN_VALUE + 1, and onCreateViewHolder
            // subtracts the base to find header 1 again.
            return TYPE_HEADER_VIEW + position;
        }
        int inner = getInnerItemCount();
        if (position < headers + inner) {
            // Inner types pass through unchanged, so the inner adapter gets its own types back in
            // onCreateViewHolder.
            return mInnerAdapter.getItemViewType(position - headers);
        }
        // With 2 headers and 5 rows, position 7 is footer 0 and gets the footer base itself.
        return TYPE_FOOTER_VIEW + position - headers - inner;
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerItemCount()) {
            return mInnerAdapter.getItemId(position - headers);
        }
        // Header and footer rows have no stable id.
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type is checked against the header range first, then the footer range; anything else
        // belongs to the inner adapter.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            // The stored View object itself becomes the holder's row, so it is taken out of any
            // parent it still has.
            return new FixedViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_VIEW)));
        }
        if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new FixedViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_VIEW)));
        }
        // Reached only for inner types, which exist only while an inner adapter is set.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderViewsCount();
        // Header and footer rows bind nothing, because their views are filled in by whoever owns
        // them.
        if (position >= headers && position < headers + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int headers = getHeaderViewsCount();
        if (position >= headers && position < headers + getInnerItemCount()) {
            // Partial rebinds keep their payloads, with the position shifted as in a full bind.
            mInnerAdapter.onBindViewHolder(holder, position - headers, payloads);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Holders of header and footer views never reach the inner adapter's recycle and attach
        // callbacks.
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && mInnerAdapter != null) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Attach and detach pass straight through, so the inner adapter learns which RecyclerView
        // shows it.
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /** A header or footer view may still hang in the parent of an earlier holder. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * The marker type the lifecycle callbacks above use to tell header and footer holders apart
     * from the inner adapter's holders.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // a pooled holder would bring back a header or footer view that has since been replaced
            setIsRecyclable(false);
        }
    }
}
