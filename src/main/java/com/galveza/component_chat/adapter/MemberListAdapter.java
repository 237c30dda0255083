package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveza.component_chat.R;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * ListView adapter for the member list; members, selectedMembers and excludedUserIds are held by
 * reference, so the owner mutates them and notifies.
 */
public class MemberListAdapter extends BaseAdapter {
    public final List<AtMemberBean.MemberBean> members;
    public final List<AtMemberBean.MemberBean> selectedMembers;
    public final ArrayList<String> excludedUserIds;
    public final Context context;

    public MemberListAdapter(Context context, List<AtMemberBean.MemberBean> members,
                             List<AtMemberBean.MemberBean> selectedMembers,
                             ArrayList<String> excludedUserIds){
        this.context = context;
        this.members = members;
        this.selectedMembers = selectedMembers;
        this.excludedUserIds = excludedUserIds;
    }

    @Override
    public int getCount() {
        // A null members list shows as empty rather than failing.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MemberViewHolder holder;
        // Views are reused via the tag holder; the icon's visibility and image are reset below on
        // every call so recycled views do not keep stale state.
        if (convertView == null) {
            holder = new MemberViewHolder();
            view = View.inflate(context, R.layout.qy_chat_item_ayprivate_alluser, null);
            holder.avatar = view.findViewById(R.id.item_ayprivate_alluser_photo);
            holder.selectIcon = view.findViewById(R.id.item_ayprivate_alluser_select);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.nameText = view.findViewById(R.id.item_ayprivate_alluser_name);
            holder.jobLayout = view.findViewById(R.id.item_ayprivate_alluser_job);
            holder.jobLayout.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) view.getTag();
        }

        AtMemberBean.MemberBean member = members.get(position);
        holder.nameText.setText(member.getRealName());
        // 显示头像
        RequestBuilder request = Glide.with(context).load(member.getAvatar()).circleCrop();
        request.b0(R.drawable.user_circle).D0(holder.avatar);

        // Selected ids are rebuilt from selectedMembers for each row, so lookups compare by user
        // id, not by bean identity.
        List<String> selectedIds = new ArrayList<>();
        for (AtMemberBean.MemberBean _mem: selectedMembers) {
            selectedIds.add(_mem.getUserId());
        }
        if (selectedIds.contains(member.getUserId())) {
            // Exclusion overrides selection: an excluded member hides its icon whether selected or
            // not.
            if( excludedUserIds.contains(member.getUserId())) {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectIcon.setImageResource(R.drawable.qy_chat_select_yes);
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (excludedUserIds.contains(member.getUserId())) {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectIcon.setImageResource(R.drawable.qy_chat_select_no);
                holder.selectIcon.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public static class MemberViewHolder{
        public ImageView avatar;
        public ImageView selectIcon;
        public TextView nameText;
        public LinearLayout jobLayout;
    }

}
