/*
 * Lists one record's attachment paths in a ListView. Each path is shown by its name after the
 * first underscore, with an icon chosen from that name and a checkmark when the full path is in
 * checkedItems. The owning AttachDatasourceAdapter fills both lists before setting the adapter.
 */
package com.altano.coreflow.workflow.datasource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altano.coreflow.R;
import com.altano.coreflow.util.AttachDatasourceUtil;
import com.evdetro.recyclebundle.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class AttachValueAdapter extends BaseAdapter {

    public List<String> items = new ArrayList<>();
    /**
     * Compared against full paths, not display names.
     */
    public List<String> checkedItems = new ArrayList<>();
    public Context context;

    public static class AttachItemHolder extends BaseHolder {

        public TextView nameText;
        public ImageView checkIcon;

        public AttachItemHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_check_1);
            nameText = itemView.findViewById(R.id.tv_title);
        }
    }

    public AttachValueAdapter(Context context) {
        this.context = context;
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttachItemHolder holder;
        // Reuses the row view, and the holder stored as its tag, whenever ListView passes a view
        // back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_title_item1, null);
            holder = new AttachItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttachItemHolder) convertView.getTag();
        }
        String path = items.get(position);
        String name = "";
        // The display name drops everything up to the first underscore. "12_report.pdf" gives
        // "report.pdf" and "a_b_c.txt" gives "b_c.txt"; a path without an underscore is shown
        // whole, and an empty path gives an empty name.
        if (TextUtils.isEmpty(path)) {
        } else if (path.contains("_")) {
            name = path.substring(path.indexOf("_") + 1);
        } else {
            name = path;
        }
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(AttachDatasourceUtil.getAttachDrawable(name), 0, 0, 0);
        holder.nameText.setText(name);
        boolean contains = checkedItems.contains(path);
        holder.checkIcon.setImageResource(contains ? R.drawable.ic_list_checked : R.drawable.ic_list_check);
        return convertView;
    }
}
