/*
 * Fills a RecyclerView of autocomplete rows from a list of SearchItem, choosing each row's icons,
 * tag and visibility by the item's type string. Every bind gives the close icon and the row new
 * click listeners. These carry the row position and forward to the adapter's public listener
 * field, which the caller sets afterwards; while that field is null, taps do nothing.
 */
package com.galveza.component.globalsearch.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component.globalsearch.R;
import com.galveza.component.globalsearch.model.SearchItem;
import com.galveza.fontlib.IconTextView;

import java.util.List;

public class AutoTextAdapter extends RecyclerView.Adapter {

    public interface AutoTextListener {
        void onItemClick(View view, int position);

        void onItemClose(View view, int position);
    }

    /**
     * Read at click time by the two click listeners, so it can be set or replaced after the rows
     * are bound.
     */
    public AutoTextListener listener;
    public Context context;
    /**
     * Must be non-null, because getItemCount and every bind index into it directly.
     */
    public List<SearchItem> items;

    public AutoTextAdapter(Context context, List<SearchItem> items) {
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
        AutoTextViewHolder viewHolder;
        View convertView = LayoutInflater.from(context).inflate(R.layout.qy_global_search_item_autotext, null);
        viewHolder = new AutoTextViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AutoTextViewHolder viewHolder = (AutoTextViewHolder) holder;
        // Each branch sets the visibility of both tag and closeIcon, because holders are recycled
        // and a row bound as one type may be reused for another. For example, a "document" row
        // shows its text with the close icon and hides the tag, while an "appSearch" row clears
        // the text, hides the close icon and shows the tinted tag.
        switch (items.get(position).type){
            case "document":
                viewHolder.value.setText(items.get(position).text);
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.closeIcon.setVisibility(View.VISIBLE);
                viewHolder.hintIcon.setText(context.getString(R.string.icon_shijian));
                viewHolder.closeIcon.setText(context.getString(R.string.icon_guanbi));
                break;
            case "appSearch":
                viewHolder.value.setText(null);
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.closeIcon.setVisibility(View.GONE);
                viewHolder.hintIcon.setText(context.getString(R.string.icon_search));
                viewHolder.tag.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.qy_global_search_item_autotext_tag_tint_app)));
                viewHolder.tag.setText(R.string.qy_resource_name_app);
                break;
            case "colleagueSearch":
                viewHolder.value.setText(null);
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.closeIcon.setVisibility(View.GONE);
                viewHolder.hintIcon.setText(context.getString(R.string.icon_search));
                viewHolder.tag.setBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.qy_global_search_item_autotext_tag_tint_staff)));
                viewHolder.tag.setText(R.string.qy_resource_colleague);
                break;
            // Unknown types hide both the tag and the close icon and leave the value empty.
            default:
                viewHolder.value.setText("");
                viewHolder.tag.setVisibility(View.GONE);
                viewHolder.closeIcon.setVisibility(View.GONE);
                break;
        }

        // The close icon drops the history keyword; a tap on the row searches it.
        viewHolder.closeIcon.setOnClickListener(new AutoTextCloseClickListener(this, position));
        // The captured position is the index at bind time, so when items change the adapter must
        // be notified for rows to be rebound and their listeners to report the new index.
        viewHolder.root.setOnClickListener(new AutoTextItemClickListener(this, position));
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    public class AutoTextViewHolder extends RecyclerView.ViewHolder {
        public TextView value;
        public IconTextView closeIcon, hintIcon;
        public TextView tag;
        public RelativeLayout root;

        public AutoTextViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_global_search);
            value = itemView.findViewById(R.id.tv_autotext_value);
            closeIcon = itemView.findViewById(R.id.itv_close_history);
            tag = itemView.findViewById(R.id.tv_history_tag);
            hintIcon = itemView.findViewById(R.id.itv_hint_search);
        }
    }
}
