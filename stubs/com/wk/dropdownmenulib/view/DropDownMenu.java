// Stand-in for the drop-down menu library (com.wk.dropdownmenulib, not served): a bar of menu columns whose views
// come from an adapter; a tap on a column is handed to the listener, which marks it selected.
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DropDownMenu extends LinearLayout {

    public interface MenuListener {
        void onMenuClick(int position);
    }

    private int colNum;
    private BaseAdapter adapter;
    private MenuListener menuListener;
    private int selectMenuIndex = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public DropDownMenu setColNum(int colNum) {
        this.colNum = colNum;
        return this;
    }

    public DropDownMenu setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // built columns follow the adapter's data (the chosen label's name, its count)
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (getChildCount() > 0 && DropDownMenu.this.adapter == adapter) {
                    build();
                    setSelectMenuIndex(selectMenuIndex);
                }
            }
        });
        return this;
    }

    public DropDownMenu setMenuListener(MenuListener listener) {
        this.menuListener = listener;
        return this;
    }

    /** Lays out one column per adapter item, at most colNum of them. */
    public void build() {
        removeAllViews();
        int count = Math.min(colNum, adapter.getCount());
        for (int i = 0; i < count; i++) {
            final int position = i;
            View column = adapter.getView(i, null, this);
            column.setOnClickListener(v -> {
                if (menuListener != null) {
                    menuListener.onMenuClick(position);
                }
            });
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public int getSelectMenuIndex() {
        return selectMenuIndex;
    }

    public void setSelectMenuIndex(int index) {
        selectMenuIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
