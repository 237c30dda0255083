/*
 * Shows the search-type choices as icon-and-name rows and marks one of them as selected by index.
 * The selectedPosition field is the only selection state. Bind compares it with each row, and the
 * click listener attached on every bind changes it and refreshes the list, so the highlight moves
 * to the tapped row.
 */
package com.galveza.component.globalsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.model.SearchItem;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the click listener casts the host it finds here to GlobalSearchFragment.
     */
    public interface SearchTypeHost {
    }

    public SearchTypeHost host;
    public Context context;
    public List<SearchItem> items;
    /**
     * Starts at 0, so the first type is highlighted before any tap.
     */
    public int selectedPosition = 0;

    public SearchTypeAdapter(Context context, List<SearchItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchTypeViewHolder viewHolder;
        View convertView = LayoutInflater.from(context).inflate(R.layout.qy_global_search_item_global_search_type, null);
        viewHolder = new SearchTypeViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchTypeViewHolder viewHolder = (SearchTypeViewHolder) holder;
        SearchItem item = items.get(position);
        // The label is shown in the icon view and the text is shown as the name.
        viewHolder.icon.setText(item.label);
        viewHolder.name.setText(item.text);
        // Both branches set the selected flag and the background, so a recycled row never keeps
        // the highlight of the row it showed before.
        if (selectedPosition == position) {
            viewHolder.icon.setSelected(true);
            viewHolder.name.setSelected(true);
            viewHolder.container.setBackgroundResource(R.drawable.qy_global_search_type_selected);

        } else {
            viewHolder.icon.setSelected(false);
            viewHolder.name.setSelected(false);
            viewHolder.container.setBackground(null);
        }

        viewHolder.container.setOnClickListener(new SearchTypeClickListener(this, position));
    }


    public class SearchTypeViewHolder extends RecyclerView.ViewHolder {
        public IconTextView icon;
        public TextView name;
        public LinearLayout container;

        public SearchTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_searchType);
            icon = itemView.findViewById(R.id.item_workbench_search_type_img);
            name = itemView.findViewById(R.id.item_workbench_search_type_name);
        }
    }
}
