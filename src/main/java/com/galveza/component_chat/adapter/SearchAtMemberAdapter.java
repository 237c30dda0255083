/*
 * Shows member search results as rows with an optional selection icon, a name and a round avatar.
 * setData replaces the results and addData appends another page, and both redraw the whole list.
 * In selectable mode each row's icon reads selectedUserIds, a list shared with the caller, so the
 * caller changes that list and notifies this adapter to refresh the icons. Taps on a row's name
 * container go to the MemberClickListener.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.R;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.organizationstructure.models.AtMemberBean;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SearchAtMemberAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public MemberClickListener clickListener;
    /**
     * Owned by this adapter; setData and addData copy into it, so later changes to a list passed
     * in are not seen.
     */
    public final List<AtMemberBean.MemberBean> members = new ArrayList<>();
    /**
     * Read on every bind, so a change takes effect after the next notify.
     */
    public boolean selectable;
    /**
     * Held by reference from the constructor; this adapter never copies or changes it.
     */
    public final List<String> selectedUserIds;

    public SearchAtMemberAdapter(Context context, boolean selectable, List<String> selectedUserIds) {
        this.context = context;
        this.selectable = selectable;
        this.selectedUserIds = selectedUserIds;
    }

    /**
     * For example, setData with 20 beans and then addData with 20 more gives 40 rows, while
     * setData with an empty list clears every row.
     */
    public void setData(List<AtMemberBean.MemberBean> data) {
        members.clear();
        members.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<AtMemberBean.MemberBean> data) {
        members.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(MemberClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // members.size() is already 0 when empty; both branches give the same count.
        return members.isEmpty() ? 0 : members.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_contact, parent, false);
        return new AtMemberHolder(view);
    }

    /**
     * Clicks are dropped while no clickListener is assigned.
     */
    private void onMemberClick(AtMemberBean.MemberBean memberBean, View v) {
        if (clickListener != null) {
            clickListener.onClick(memberBean);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        AtMemberBean.MemberBean memberBean = members.get(position);

        // In selectable mode the icon reflects whether the user id is in selectedUserIds, which
        // must be non-null then.
        if (selectable) {
            AtMemberHolder memberHolder = (AtMemberHolder) holder;
            memberHolder.statusIcon.setVisibility(View.VISIBLE);
            memberHolder.statusIcon.setImageResource(selectedUserIds.contains(memberBean.getUserId()) ?
                    R.drawable.qy_chat_select_yes : R.drawable.qy_chat_select_no);

        } else {
            ((AtMemberHolder) holder).statusIcon.setVisibility(View.GONE);
        }
        // Both branches above and the code below rely on onCreateViewHolder always creating an
        // AtMemberHolder.
        AtMemberHolder memberHolder = (AtMemberHolder) holder;

        // The click listener below is set on the name view's parent, which must be a
        // RelativeLayout in qy_chat_item_contact or the cast throws.
        memberHolder.nameView.setText(memberBean.getRealName());
        Glide.with(context).load(memberBean.getAvatar()).circleCrop()
                .placeholder(R.drawable.user_circle)
                .into(memberHolder.avatar);
        ((RelativeLayout) memberHolder.nameView.getParent()).setOnClickListener(v -> onMemberClick(memberBean, v));
    }

    /**
     * Caches the status icon, avatar and name views of one qy_chat_item_contact row.
     */
    public static class AtMemberHolder extends BaseHolder {
        public final ImageView statusIcon, avatar;
        public final TextView nameView;

        public AtMemberHolder(@NonNull View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.status);
            avatar = itemView.findViewById(R.id.img_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
