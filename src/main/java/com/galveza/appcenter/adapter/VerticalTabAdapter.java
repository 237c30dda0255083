/*
 * Renders a vertical list of tabs, taking the selected state, title and unread badge from each
 * TabEntity. A tap only reports its position to OnTabSelectListener; the adapter never changes a
 * tab's selection itself, so the listener's owner must update the entities and refresh. For the
 * badge, tabs flagged with a work-world count use that count first and fall back to the general
 * notice count.
 */
package com.galveza.appcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.galveza.appcenter.R;
import com.galveza.appcenter.models.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class VerticalTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * The initial empty list is replaced by the constructor's list, which is kept by reference.
     */
    public List<TabEntity> tabs = new ArrayList<>();

    /**
     * Optional; taps are ignored while it is null.
     */
    public OnTabSelectListener onTabSelectListener;

    public VerticalTabAdapter(Context context, List<TabEntity> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // onCreateViewHolder only ever creates TabViewHolder, so this branch handles every row.
        if (viewHolder instanceof TabViewHolder) {
            TabEntity tab = tabs.get(position);

            ((TabViewHolder) viewHolder).tabLayout.setSelected(tab.isSelected());
            ((TabViewHolder) viewHolder).titleView.setSelected(tab.isSelected());
            ((TabViewHolder) viewHolder).titleView.setText(tab.getTitle());

            // 角标显示
            if (tab.isHasWorkWorld()) {
                // The work-world count wins when positive; for example, a work-world count of 0
                // with 3 notices shows 3, or 0 in place of the count when a red point is
                // requested.
                if (tab.getWorkWorldNoticeNum() > 0) {
                    UnreadMsgUtils.show(((TabViewHolder) viewHolder).redDot, tab.isShowRedPoint() ? 0 : tab.getWorkWorldNoticeNum());
                } else if (tab.getNoticeNum() > 0) {
                    UnreadMsgUtils.show(((TabViewHolder) viewHolder).redDot, tab.isShowRedPoint() ? 0 : tab.getNoticeNum());
                } else {
                    ((TabViewHolder) viewHolder).redDot.setVisibility(View.GONE);
                }
            } else {
                // Tabs without work-world data use only the general notice count.
                if (tab.getNoticeNum() > 0) {
                    UnreadMsgUtils.show(((TabViewHolder) viewHolder).redDot, tab.isShowRedPoint() ? 0 : tab.getNoticeNum());
                } else {
                    ((TabViewHolder) viewHolder).redDot.setVisibility(View.GONE);
                }
            }
            ((TabViewHolder) viewHolder).tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabSelectListener != null) {
                        // Reports the position captured at bind time; the listener decides what to
                        // select and when to rebind.
                        onTabSelectListener.onTabSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_appcenter_item_vertical_tab_layout,
                parent, false);
        return new TabViewHolder(view);
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public RelativeLayout tabLayout;

        public MsgView redDot;

        public TabViewHolder(View view) {
            super(view);

            tabLayout = view.findViewById(R.id.appcenter_tab_layout);
            titleView = view.findViewById(R.id.appcenter_tab_title);
            redDot = view.findViewById(R.id.appcenter_tab_red_icon);
        }
    }

    /**
     * Receives the tapped tab's adapter position.
     */
    public interface OnTabSelectListener {
        void onTabSelected(final int position);
    }
}
