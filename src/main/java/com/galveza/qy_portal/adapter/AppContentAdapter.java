/*
 * Binds a list of StyleIIData cards: each row inflates the style II item layout and shows only the
 * record's title and content. The owner fills items directly and then notifies the adapter.
 */
package com.galveza.qy_portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.data.StyleIIData;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-content component's style "2" list: one card per record with its title and content.
 */
public class AppContentAdapter extends BaseRecyclerAdapter<AppContentAdapter.StyleIIHolder> {
    public Context context;
    /**
     * Starts empty, but it is public and can be replaced, even with null, which is why
     * getItemCount guards against null.
     */
    public List<StyleIIData> items = new ArrayList<>();

    public AppContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public StyleIIHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, because RecyclerView attaches the row
        // itself.
        return new StyleIIHolder(LayoutInflater.from(context).inflate(R.layout.qy_portal_item_app_content_style_ii, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleIIHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StyleIIData item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class StyleIIHolder extends BaseHolder {
        public TextView title;
        public TextView content;

        public StyleIIHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row, not on every bind.
            title = itemView.findViewById(R.id.app_content_item_title);
            content = itemView.findViewById(R.id.app_content_item_content);
        }
    }
}
