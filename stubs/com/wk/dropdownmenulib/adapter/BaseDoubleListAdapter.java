// Stand-in for the drop-down menu library (com.wk.dropdownmenulib, not served): the adapter of one column of a
// two-column list; the item at selectPos is the highlighted one, getChild gives the next column's items.
package com.wk.dropdownmenulib.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDoubleListAdapter<T> extends BaseAdapter {
    protected Context context;
    public int selectPos = -1;
    public final List<T> data = new ArrayList<>();

    public BaseDoubleListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The items the second column shows when this position is chosen. */
    public abstract List getChild(int position);

    public void selectItem(int position) {
        selectPos = position;
        notifyDataSetChanged();
    }
}
