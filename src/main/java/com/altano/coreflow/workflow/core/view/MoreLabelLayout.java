/*
 * Flow layout that builds one child view per LabelAdapter item. It rebuilds all children whenever
 * the adapter reports a change or the expand toggle is clicked. The label count is capped at
 * maxNumber unless isLimit is false. With isExpand on, the list can be cut to collapseThreshold
 * labels, followed by a toggle view that switches expandState. Label clicks report the item
 * position through OnItemSelectListener. Set the flags before setAdapter, because setAdapter
 * triggers the first build.
 */
package com.altano.coreflow.workflow.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.view.FlowLinearLayout;

/**
 * 新多标签选择控件
 *
 */
public class MoreLabelLayout extends FlowLinearLayout implements View.OnClickListener {

    /**
     * Labels shown while collapsed. The expand toggle is only added when more labels than this
     * would be shown.
     */
    public int collapseThreshold = 4;  //当超过4条时，就需要收缩显示
    public int maxNumber = 10;
    /**
     * In state 0 with isExpand, the list is cut to collapseThreshold and the toggle reads
     * expand_more. State 1 shows all labels with expand_less. Each toggle click flips the state.
     */
    public int expandState = 0;   //0: 未折叠状态，1： 折叠状态
    public boolean isExpand = false;
    public TextView expandText;
    public View expandView;
    public boolean isLimit = true;
    public LabelAdapter adapter;
    public OnItemSelectListener itemSelectListener;

    // 数据变化时重新生成标签
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateLabels();
        }
    };

    public MoreLabelLayout(Context context) {
        super(context);
        initView();
    }


    public MoreLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoreLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        expandView = View.inflate(getContext(), CoreFlowResourceIds.more_label_expand, null);
        expandText = expandView.findViewById(ViewIds.expand_text);
        expandText.setPadding(10, 10, 10, 10);
        expandText.setBackgroundResource(DrawableIds.expand_text_bg);
        expandText.setTextColor(getResources().getColor(ColorIds.expand_text_color));
        expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expandState == 0) {
                    expandState = 1;
                    expandText.setText(getResources().getString(StringIds.expand_less));
                    updateLabels();
                } else if (expandState == 1) {
                    expandState = 0;
                    expandText.setText(getResources().getString(StringIds.expand_more));
                    updateLabels();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tag holds the adapter position set in updateLabels.
        int position = (Integer) view.getTag();
        if (itemSelectListener != null)
            itemSelectListener.onItemSelected(view, position, 0);
    }

    /**
     * Example: 12 items, maxNumber 10, isLimit true gives showNumber 10. With isExpand, state 0
     * and threshold 4, that is 4 labels plus the toggle. With isLimit false, all 12 show and
     * maxNumber is raised to 12 for later calls.
     */
    private void updateLabels() {
        if (this.adapter == null)
            return;
        this.removeAllViews();//需要删除所有的，否则会重复加入
        int count = this.adapter.getCount();
        if (count <= 0) //如果没有数据时，不添加进来
            return;
        int showNumber = 0;
        if (count >= maxNumber) {
            if (isLimit) {
                showNumber = maxNumber;
                //当前数量已超过最大显示条数
            } else {
                showNumber = count;
                //不限制最大显示条数
                maxNumber = count;
            }
        } else {
            showNumber = count;
        }
        for (int i = 0; i < showNumber; i++) {
            View labelView = this.adapter.getView(i, null, this);
            labelView.setTag(i);
            labelView.setOnClickListener(this);
            this.addView(labelView);

            // While collapsed with the expand toggle enabled, only collapseThreshold labels are
            // shown.
            if (expandState == 0 && isExpand && i >= collapseThreshold - 1) {
                break;
            }
        }
        // The toggle is appended after the labels, so it is always the last child.
        if (expandState == 0 && showNumber > collapseThreshold && isExpand) {
            expandText.setText(getResources().getString(StringIds.expand_more));
            this.addView(expandView);
        }
        // When expanded, the toggle is always added so the list can be collapsed again.
        if (expandState == 1 && isExpand) {
            expandText.setText(getResources().getString(StringIds.expand_less));
            this.addView(expandView);
        }
    }


    public void setIsSearch(boolean search) {
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * Moves the observer from the old adapter to the new one. The final notifyDataSetChanged
     * reaches the observer and builds the labels at once. A null adapter throws.
     */
    public void setAdapter(LabelAdapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataObserver);
        this.adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public interface OnItemSelectListener {

        void onItemSelected(View v, int position, int flag);
    }

    /**
     * getItem and getItemId are fixed stubs; this layout uses only getCount and getView.
     */
    public abstract static class LabelAdapter extends BaseAdapter {
        @Override
        public abstract int getCount();

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public abstract View getView(int i, View v, ViewGroup viewGroup);
    }
}
