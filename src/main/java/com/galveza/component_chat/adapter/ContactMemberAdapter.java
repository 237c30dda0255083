/*
 * Shows members as selectable rows in a RecyclerView, with one extra load-more row at the end when
 * hasMore is set and the list is not empty. Binding treats a member as checked if either its own
 * select flag is set or its id is in selectedUserIds, and hides the check icon for ids in
 * excludedUserIds, which also makes those rows ignore taps. Tapping a member row flips the
 * member's flag, repaints the icon in place and passes the member to memberSelectListener. Tapping
 * the load-more row passes titleIndex to loadMoreListener. The owner fills the public lists and
 * flags and must notify the adapter itself, since no code here calls a notify method.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.R;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.icon.IconManager;

public class ContactMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final Context context;

    /**
     * Backing rows in display order: adapter position i maps to members.get(i) for every member
     * row.
     */
    public final List<AtMemberBean.MemberBean> members = new ArrayList<>();
    /**
     * Ids shown as selected even when the member's own flag is false; it is not final, so the
     * owner may swap in a whole new list.
     */
    public List<String> selectedUserIds = new ArrayList<>();
    /**
     * Members whose id is listed here are bound with an invisible select icon, and onMemberClick
     * then ignores their taps.
     */
    public final List<String> excludedUserIds = new ArrayList<>();
    public MemberSelectListener memberSelectListener;

    public LoadMoreListener loadMoreListener;

    /**
     * Passed through unchanged as the first argument of loadMore, so the listener can tell which
     * adapter asked.
     */
    public int titleIndex;
    /**
     * When true, getItemCount adds one row after the members for the load-more item.
     */
    public boolean hasMore;

    public ContactMemberAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private void onLoadMoreClick(View v) {
        if (loadMoreListener != null) {
            // Sends -1 as the index; the wrapping listener in CreateGroupByMemberAdapter substitutes the
            // outer row position.
            loadMoreListener.loadMore(titleIndex, -1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            AtMemberBean.MemberBean member = members.get(position);
            // Either source is enough: a member whose flag is false but whose id is in
            // selectedUserIds still gets the selected icon.
            boolean isSelect = member.isSelect() || selectedUserIds.contains(member.getUserId());
            if (isSelect) {
                ((MemberHolder)holder).selectIcon.setText(IconManager.resetLoader().getIcon("已接受"));
                ((MemberHolder)holder).selectIcon.setTextColor(context.getResources().getColor(R.color.theme_value));
            } else {
                ((MemberHolder)holder).selectIcon.setText(IconManager.resetLoader().getIcon("未选中"));
                ((MemberHolder)holder).selectIcon.setTextColor(context.getResources().getColor(R.color.text_content_level3));
            }
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous member left.
            if (excludedUserIds.contains(member.getUserId())) {
                ((MemberHolder) holder).selectIcon.setVisibility(View.INVISIBLE);
            } else {
                ((MemberHolder) holder).selectIcon.setVisibility(View.VISIBLE);
            }
            // 点击条目触发事件
            ((MemberHolder) holder).container.setOnClickListener(v -> {
                // The listener is attached to excluded rows too; onMemberClick drops those taps by
                // checking the icon's visibility.
                onMemberClick(holder, member, v);
            });
            // 显示成员姓名
            ((MemberHolder)holder).nameText.setText(member.getMemberName());
            // 显示头像
            RequestBuilder request = Glide.with(context).load(member.getAvatar()).circleCrop();
            ((RequestBuilder) request.placeholder(R.drawable.user_circle)).into(((MemberHolder)holder).avatar);
        } else {
            ((RelativeLayout)((LoadMoreHolder) holder).loadMoreText.getParent()).setOnClickListener(v -> {
                // The listener sits on the text's parent RelativeLayout, so a tap anywhere in that
                // row area triggers loading.
                onLoadMoreClick(v);
            });
        }
    }

    /**
     * Decides the current state by the same either-source rule as binding, then writes only
     * member.setSelect. selectedUserIds is not changed here.
     */
    private void onMemberClick(RecyclerView.ViewHolder holder, AtMemberBean.MemberBean member, View v) {
        // An invisible icon is how onBindViewHolder marks excluded members, so this check is what
        // keeps them from being selected.
        if (((MemberHolder)holder).selectIcon.getVisibility() == View.INVISIBLE) { // 选择图标隐藏的成员不可选择
            return;
        }

        if (member.isSelect() || selectedUserIds.contains(member.getUserId())) {
            member.setSelect(false);
            ((MemberHolder)holder).selectIcon.setText(IconManager.resetLoader().getIcon("未选中"));
            ((MemberHolder)holder).selectIcon.setTextColor(context.getResources().getColor(R.color.text_content_level3));
        } else {
            member.setSelect(true);
            ((MemberHolder)holder).selectIcon.setText(IconManager.resetLoader().getIcon("已接受"));
            ((MemberHolder)holder).selectIcon.setTextColor(context.getResources().getColor(R.color.qy_chat_theme_value));
        }
        // The listener runs after the flag has changed, so isSelect() already returns the new
        // state.
        if (memberSelectListener != null) {
            memberSelectListener.onSelected(member);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 even when hasMore is set, so a lone load-more row never appears.
        // For example, 5 members give 6 rows with hasMore and 5 without it.
        int count = 0;
        if (hasMore) {
            if (!members.isEmpty()) {
                count = members.size() + 1;
            }
        } else {
            if (!members.isEmpty()) {
                count = members.size();
            }
        }
        return count;
    }

    // 0: 加载更多, 1: 成员
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the load-more row. With 5 members and hasMore, position 5
        // returns 0 and positions 0 to 4 return 1.
        if (hasMore && position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null for any type other than 0 or 1, but getItemViewType only returns
        // those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View loadView = inflater.inflate(R.layout.qy_chat_item_load_more_layout, parent, false);
                holder = new LoadMoreHolder(loadView);
                break;
            case 1:
                View itemView = inflater.inflate(R.layout.qy_chat_item_create_group_by_member_contact, parent, false);
                holder = new MemberHolder(itemView);
                break;
        }
        return holder;
    }



    /**
     * Looks up the member row's views once; container is the area whose taps toggle selection.
     */
    public static class MemberHolder extends RecyclerView.ViewHolder{

        public final ImageView avatar;
        public final TextView nameText;
        public final IconTextView selectIcon;
        public final LinearLayout container;

        public MemberHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.member_select);
            container = itemView.findViewById(R.id.item_create_group_by_member_layout);
        }

    }

    /**
     * Holds the load-more label; its parent layout receives the click listener.
     */
    public static class LoadMoreHolder extends RecyclerView.ViewHolder{
        public final TextView loadMoreText;
        public LoadMoreHolder(@NonNull View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.load_more_tv);
        }

    }

    /**
     * Called once per accepted tap, with the member whose flag was just toggled.
     */
    public interface MemberSelectListener {
        void onSelected(AtMemberBean.MemberBean memberBean);
    }

}
