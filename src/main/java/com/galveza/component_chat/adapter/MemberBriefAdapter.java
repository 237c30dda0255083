package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.R;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Brief chips for members; members starts empty and is filled by the owner, while allMembers and
 * excludedUserIds are only kept here.
 */
public class MemberBriefAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public final List<AtMemberBean.MemberBean> members;
    public final List<AtMemberBean.MemberBean> allMembers;
    public final ArrayList<String> excludedUserIds;

    public MemberBriefAdapter(Context context, List<AtMemberBean.MemberBean> allMembers,
                              ArrayList<String> excludedUserIds){
        this.context = context;
        this.allMembers = allMembers;
        this.excludedUserIds = excludedUserIds;
        this.members = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_member_selector, null);
        return new MemberBriefHolder(view);
    }

    /**
     * members.get(position) is read twice; the list must not change between calls during a bind.
     */
    public void onBindViewHolder(@NonNull MemberBriefHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // 加载头像
        RequestBuilder request = Glide.with(context).load(members.get(position).getAvatar()).circleCrop();
        request.b0(R.drawable.user_circle).D0(holder.avatar);
        // 显示名称
        holder.nameText.setText(members.get(position).getRealName());

    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MemberBriefHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((MemberBriefHolder) holder, position);
    }

    public static class MemberBriefHolder extends BaseHolder {

        public ImageView avatar;
        public TextView nameText;

        public MemberBriefHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_user_avatar);
            nameText = itemView.findViewById(R.id.item_user_name);
        }

    }

}
