/*
 * Lists the members who voted, each with an avatar, a name, a formatted creation time and a
 * divider that is hidden on the last row. The list passed in is used directly; if it is null, no
 * rows are shown.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.Utils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.VoteMemberBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import com.bumptech.glide.Glide;

public class VoteMemberAdapter extends BaseRecyclerAdapter {
    public final List<VoteMemberBean> members;
    public final Context context;

    public VoteMemberAdapter(Context context, List<VoteMemberBean> list) {
        this.context = context;
        members = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never reached.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both bind entry points cast to VoteMemberHolder and delegate, so every holder must come
        // from this adapter's onCreateViewHolder.
        onBindViewHolder((VoteMemberHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((VoteMemberHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull VoteMemberHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VoteMemberBean contactBean = members.get(position);
        Glide.with(context)
                .load(contactBean.getAvatar())
                .circleCrop()
                .placeholder(R.drawable.user_circle)
                .into(holder.avatarView);
        holder.nameView.setText(contactBean.getUserName());

        String createTime = contactBean.getCreateTime();
        // The raw creation time string is passed through Utils.resetTime before display.
        holder.timeView.setText(Utils.resetTime(createTime));

        // The last row has no divider below it
        if (position == members.size() - 1) {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
            // height as the others.
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // The divider must be shown again explicitly. A recycled holder that last showed the
            // final row would otherwise keep it hidden.
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.qy_chat_group_vote_member_list_item_view, parent, false);
        return new VoteMemberHolder(itemView);
    }

    public static class VoteMemberHolder extends BaseHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView timeView;
        public final View dividerView;

        public VoteMemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.group_vote_member_list_avatar_view);
            nameView = itemView.findViewById(R.id.group_vote_member_list_name_tv);
            timeView = itemView.findViewById(R.id.group_vote_member_list_time_tv);
            dividerView = itemView.findViewById(R.id.group_vote_member_list_divider);
        }
    }
}
