/*
 * Lists surveys as rows showing the name, the creation time and a running or over tag, styled by
 * each bean's status. Status 1 gets the theme-coloured running tag and a full-strength title. Any
 * other value dims both and shows the over tag. The divider under the last row is made invisible,
 * so the list ends without a line.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.utils.Utils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.VoteListBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class VoteListAdapter extends BaseRecyclerAdapter {

    public final Context context;
    public final List<VoteListBean> voteList;

    public VoteListAdapter(Context context, List<VoteListBean> voteList) {
        this.context = context;
        this.voteList = voteList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_group_vote_list_item_view,
                parent, false);
        return new VoteListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Forwards to the BaseHolder overload; the cast assumes the holder came from
        // onCreateViewHolder above.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VoteListHolder voteHolder = (VoteListHolder) holder;
        VoteListBean voteListBean = voteList.get(position);
        // Each branch sets both colours and the tag text, because holders are recycled and a row
        // may last have shown the other state.
        if (voteListBean.getStatus() == 1) {
            voteHolder.statusView.setTextColor(context.getResources().getColor(R.color.qy_chat_theme_value));
            voteHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_content_level1));
            voteHolder.statusView.setText(R.string.qy_chat_tag_running);
        } else {
            voteHolder.statusView.setTextColor(context.getResources().getColor(R.color.text_content_level3));
            voteHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_content_level3));
            voteHolder.statusView.setText(R.string.qy_chat_tag_over);
        }

        voteHolder.titleView.setText(voteListBean.getName());
        // resetTime formats the creation time. An empty result, including null, falls back to the
        // unknown placeholder string below.
        String resetTime = Utils.resetTime(voteListBean.getCreateTime());
        voteHolder.timeView.setText(TextUtils.isEmpty(resetTime) ? AppResourceUtils.getResourceString(context, R.string.qy_resource_unknow) : resetTime);
        // Only the last row hides its divider. INVISIBLE keeps the divider's height, so every row
        // measures the same; the else branch restores it on recycled rows.
        if (position == voteList.size() - 1) {
            voteHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            voteHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return voteList == null ? 0 : voteList.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    public static class VoteListHolder extends BaseHolder {
        public final TextView statusView;
        public final TextView titleView;
        public final TextView timeView;
        public final View dividerView;

        public VoteListHolder(View contentView) {
            super(contentView);
            statusView = contentView.findViewById(R.id.group_vote_list_status_tv);
            titleView = contentView.findViewById(R.id.group_vote_list_title_tv);
            timeView = contentView.findViewById(R.id.group_vote_list_time_tv);
            dividerView = contentView.findViewById(R.id.group_vote_list_divider);
        }
    }
}
