// Stand-in for the drop-down menu library (com.wk.dropdownmenulib, not served): two lists side by side; choosing
// a left item fills the right list with its children, choosing a right item is handed to the listener.
package com.wk.dropdownmenulib.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wk.dropdownmenulib.adapter.BaseDoubleListAdapter;

import java.util.List;

public class DoubleListView<L, R> extends LinearLayout {

    public interface OnRightItemClickListener<R> {
        void onItemClick(int position, R item);
    }

    private final ListView leftListView;
    private final ListView rightListView;
    private BaseDoubleListAdapter<L> leftAdapter;
    private BaseDoubleListAdapter<R> rightAdapter;
    private OnRightItemClickListener<R> rightListener;

    public DoubleListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        leftListView = new ListView(context);
        rightListView = new ListView(context);
        addView(leftListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(rightListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        leftListView.setOnItemClickListener((parent, view, position, id) -> showChildren(position));
        rightListView.setOnItemClickListener((parent, view, position, id) -> {
            rightAdapter.selectItem(position);
            if (rightListener != null) {
                rightListener.onItemClick(position, rightAdapter.getItem(position));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void showChildren(int position) {
        leftAdapter.selectItem(position);
        if (rightAdapter != null) {
            List<R> children = leftAdapter.getChild(position);
            rightAdapter.setData(children);
            rightAdapter.selectPos = getRightSelectPos(children);
            rightAdapter.notifyDataSetChanged();
        }
    }

    /** Which right item is highlighted after a left choice; none by default. */
    public int getRightSelectPos(List<R> data) {
        return -1;
    }

    public DoubleListView<L, R> setLeftbaground(int colorRes) {
        leftListView.setBackgroundResource(colorRes);
        return this;
    }

    public DoubleListView<L, R> setRightbaground(int colorRes) {
        rightListView.setBackgroundResource(colorRes);
        return this;
    }

    public DoubleListView<L, R> leftAdapter(BaseDoubleListAdapter<L> adapter) {
        leftAdapter = adapter;
        leftListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> rightAdapter(BaseDoubleListAdapter<R> adapter) {
        rightAdapter = adapter;
        rightListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<L, R> setRightListItemClickListener(OnRightItemClickListener<R> listener) {
        rightListener = listener;
        return this;
    }

    public ListView getLeftListView() {
        return leftListView;
    }

    public ListView getRightListView() {
        return rightListView;
    }
}
