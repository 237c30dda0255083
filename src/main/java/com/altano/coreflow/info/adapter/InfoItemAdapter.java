/*
 * Shows a list of ItemBean rows, each with a leading icon glyph, a title line with an optional
 * count, an action glyph and a divider. getView recycles row views through an ItemViewHolder
 * stored in the view tag. Row content comes only from the shared items list. The two collapse
 * methods change those beans in place, so the list shows the change only after the adapter is
 * notified and rows are redrawn.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.galveza.fontlib.IconTextView;

import app.icon.IconManager;

import java.util.ArrayList;
import java.util.List;

public class InfoItemAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference, not copied, so edits made by the caller and by the collapse methods act
     * on the same beans that getView reads.
     */
    public List<ItemBean> items;

    public InfoItemAdapter(Context context, List<ItemBean> items) {
        this.context = context;
        this.items = items;
        initItems();
    }

    /**
     * Swaps a null list for an empty one so getCount returns 0 instead of throwing. It is final so
     * the call from the constructor cannot reach a subclass override.
     */
    public final void initItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the bean, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // Only a fresh row pays for inflation and the four findViewById calls. A recycled row gets
        // its holder back from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(context, CoreFlowResourceIds.infoItemLayout, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ItemBean item = items.get(i);
        // The title is not shown as text; it is the key IconManager uses to pick the leading
        // glyph.
        holder.iconView.setText(IconManager.resetLoader().getIcon(item.title));

        // A count of 0 or less shows the subtitle alone. Otherwise the count is capped for
        // display, e.g. 5 shows "5" and 150 shows "99+".
        if (item.count > 0) {
            String count = item.count > 99 ? "99+" : String.valueOf(item.count);
            holder.titleView.setText(context.getString(CoreFlowStringResourceIds.titleCountFormat, item.subtitle, count));
        } else {
            holder.titleView.setText(item.subtitle);
        }

        holder.actionIcon.setText(IconManager.resetLoader().getIcon(item.actionText));

        holder.iconView.setSelected(item.selected);
        holder.titleView.setSelected(item.selected);
        holder.actionIcon.setSelected(item.selected);

        // Every row but the last gets a divider. With three items, positions 0 and 1 show it and
        // position 2 hides it.
        if (i != items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Marks every row unselected, and gives every row that has action text the fixed collapse
     * text, which getView then uses as the icon key.
     */
    public void collapseAll() {
        for (ItemBean item : items) {
            if (!TextUtils.isEmpty(item.actionText)) {
                item.actionText = "收起";
            }
            item.selected = false;
        }
    }

    /**
     * Unlike collapseAll, rows with empty or null action text keep their selected flag. Only rows
     * that have an action are reset.
     */
    public void collapseExpanded() {
        for (ItemBean item : items) {
            if (!TextUtils.isEmpty(item.actionText)) {
                item.actionText = "收起";
                item.selected = false;
            }
        }
    }

    public static class ItemViewHolder {

        public IconTextView iconView;
        public TextView titleView;
        public IconTextView actionIcon;
        public View divider;

        public ItemViewHolder(View itemView) {
            iconView = (IconTextView) itemView.findViewById(ViewIds.itemIcon);
            titleView = (TextView) itemView.findViewById(ViewIds.itemTitle);
            actionIcon = (IconTextView) itemView.findViewById(ViewIds.itemAction);
            divider = itemView.findViewById(ViewIds.itemDivider);
        }
    }

    public static class ItemBean {

        public String title;
        public String subtitle;
        public int count;
        public String actionText;
        public boolean selected;
        public Object tag;

        public ItemBean() {

        }

        public ItemBean(String title, String subtitle, int count, String actionText, boolean selected, Object tag) {
            this.title = title;
            this.subtitle = subtitle;
            this.count = count;
            this.actionText = actionText;
            this.selected = selected;
            this.tag = tag;
        }
    }

}
