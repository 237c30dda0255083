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

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Chips for already-chosen members, each with a delete control; the list is held by reference, so
 * the owner changes it and notifies.
 */
public class SelectedMemberAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public final List<AtMemberBean.MemberBean> members;
    public MemberDeleteListener deleteListener;

    public SelectedMemberAdapter(Context context, List<AtMemberBean.MemberBean> members){
        this.context = context;
        this.members = members;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the item root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_member_selector, null);
        return new SelectedHolder(view);
    }

    public void onBindViewHolder(@NonNull SelectedHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final AtMemberBean.MemberBean member = members.get(position);
        // 加载头像
        String avatar = member.getAvatar();
        RequestBuilder request = Glide.with(context).load(avatar).circleCrop();
        request.b0(R.drawable.user_circle).D0(holder.avatar);
        // 显示名称
        holder.nameText.setText(member.getMemberName());
        // 添加删除事件
        holder.deleteIcon.setOnClickListener(v -> {
            // The bound member is captured per bind, so a recycled view deletes the member it
            // currently shows.
            onDeleteClick(member, v);
        });
    }

    private void onDeleteClick(AtMemberBean.MemberBean memberBean, View v) {
        if (deleteListener != null) {
            deleteListener.onDel(memberBean);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SelectedHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((SelectedHolder) holder, position);
    }


    public static class SelectedHolder extends BaseHolder{
        public final ImageView avatar;
        public final ImageView deleteIcon;
        public final TextView nameText;

        public SelectedHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_user_avatar);
            deleteIcon = itemView.findViewById(R.id.item_user_avatar_del);
            nameText = itemView.findViewById(R.id.item_user_name);
        }
    }


    public interface MemberDeleteListener {
        void onDel(AtMemberBean.MemberBean memberBean);
    }
}
