/*
 * Shows AMap PoiItem results in a RecyclerView, each row with the item's title, its snippet and a
 * check image that only the row at index selector shows. When the list is null or empty, search
 * mode decides between showing no rows and showing one placeholder row from qy_map_empty.
 * getItemCount, getItemViewType and onCreateViewHolder must agree on that case. setListData and
 * clearSelection both redraw every row.
 */
package com.galveza.component_map.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.galveza.component_map.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class PlaceListAdapter extends BaseRecyclerAdapter<BaseHolder> {
    /**
     * Position of the row whose check image is visible; -1 matches no row.
     */
    public int selector = 0;

    public LayoutInflater inflater;
    public List<PoiItem> pointList;

    public boolean isSearchMode = false;

    public PlaceListAdapter(LayoutInflater inflater, List<PoiItem> pointList) {
        this.inflater = inflater;
        this.pointList = pointList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelection(int index) {
        selector = index;
        notifyDataSetChanged();
    }

    public PoiItem getItem(int index) {
        return pointList.get(index);
    }

    @Override
    public int getItemCount() {
        if (pointList == null || pointList.size() == 0) {
            // Search mode with no results yields one row, which getItemViewType marks as type 0
            // for the placeholder layout.
            return isSearchMode ? 1 : 0;
        } else {
            return pointList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isSearchMode && (pointList == null || pointList.size() == 0)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The placeholder row has no PoiItem behind it, so nothing is bound for it and its
        // position is never passed to pointList.get.
        if (pointList != null && pointList.size() != 0) {
            super.onBindViewHolder(holder, position);
            PoiItem pointItem = pointList.get(position);
            TextView poiname = holder.mView.findViewById(R.id.poi_name);
            TextView addressname = holder.mView.findViewById(R.id.address_name);
            ImageView selectedImg = holder.mView.findViewById(R.id.selected_img);
            poiname.setText(pointItem.getTitle());
            addressname.setText(pointItem.getSnippet());
            selectedImg.setVisibility(position == selector ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new BaseHolder(inflater.inflate(R.layout.qy_map_empty, parent, false));
        } else {
            return new BaseHolder(inflater.inflate(R.layout.qy_map_item_selector_address, parent, false));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setListData(List<PoiItem> pointList1) {
        // Reset to -1 so that no row of the new list starts out checked.
        selector = -1;
        pointList = pointList1;
        notifyDataSetChanged();
    }

    public void setSearchShow(boolean searchMode) {
        // No redraw happens here, so the new mode is seen only at the next notifyDataSetChanged,
        // for example from setListData.
        isSearchMode = searchMode;
    }
}
