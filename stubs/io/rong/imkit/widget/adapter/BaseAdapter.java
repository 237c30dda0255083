// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the kit's RecyclerView adapter over a
// data list, rows made by the provider that takes each item (headers and footers: none here).
package io.rong.imkit.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Header and footer counts are always 0 here, unlike the kit's adapter, which counts the views
 * added to it, so the position offsets in binding and view types never shift.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected List<T> mDataList = new ArrayList<>();
    protected ProviderManager<T> mProviderManager = new ProviderManager<>();
    protected IViewProviderListener<T> mListener;

    public BaseAdapter() {
    }

    public BaseAdapter(IViewProviderListener<T> listener, ProviderManager<T> providerManager) {
        mListener = listener;
        if (providerManager != null) {
            mProviderManager = providerManager;
        }
    }

    public void setDataCollection(List<T> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    public int getHeadersCount() {
        return 0;
    }

    public int getFootersCount() {
        return 0;
    }

    public boolean isHeaderViewPos(int position) {
        return position < getHeadersCount();
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeadersCount() + mDataList.size();
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return mProviderManager.getProviderIndex(mDataList.get(position - getHeadersCount()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mProviderManager.getProvider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int realPos = position - getHeadersCount();
        T item = mDataList.get(realPos);
        mProviderManager.getProvider(item).bindViewHolder(holder, item, realPos, mDataList, mListener);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mDataList.size() + getFootersCount();
    }
}
