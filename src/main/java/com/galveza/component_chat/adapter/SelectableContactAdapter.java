/*
 * Lists AtMemberBean contacts in a RecyclerView with an optional trailing load-more row and keeps
 * the selection itself. In multiMode a tap toggles the contact's user id in selectedIds and its
 * bean in selectedMembers, editing both caller-supplied lists in place, and then redraws only that
 * row. In single mode a tap goes to clickListener. The load-more row calls loadMoreListener with
 * page.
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
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class SelectableContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Positions 0 to size-1 are contacts; the load-more row, if any, sits at index size.
     */
    public final List<AtMemberBean.MemberBean> members = new ArrayList<>();
    public final Context context;
    /**
     * Kept in step with selectedMembers: onMemberClicked adds or removes an id and its matching
     * bean together.
     */
    public final List<String> selectedIds;
    public final List<AtMemberBean.MemberBean> selectedMembers;
    public final LayoutInflater inflater;
    /**
     * Switches rows between a selection icon with tap-to-toggle and no icon with taps sent to
     * clickListener.
     */
    public boolean multiMode = false;
    public boolean hasLoadMore;
    public LoadMoreListener loadMoreListener;
    public MemberClickListener clickListener;
    public int page;

    public SelectableContactAdapter(Context context, List<String> selectedIds, List<AtMemberBean.MemberBean> selectedMembers) {
        this.context = context;
        this.selectedIds = selectedIds;
        this.selectedMembers = selectedMembers;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactHolder) {
            final AtMemberBean.MemberBean model = members.get(position);
            // The icon depends only on selectedIds, so the id list alone decides how a row looks.
            if (multiMode) {
                ((ContactHolder) holder).statusIcon.setVisibility(View.VISIBLE);
                ((ContactHolder) holder).statusIcon
                        .setImageResource(selectedIds.contains(model.getUserId()) ? R.drawable.qy_chat_select_yes : R.drawable.qy_chat_select_no);
            } else {
                ((ContactHolder) holder).statusIcon.setVisibility(View.GONE);
            }
            ((ContactHolder) holder).name.setText(model.getMemberName());
            // The position is captured at bind time; notifyItemChanged rebinds the row, which
            // renews the capture.
            holder.itemView.setOnClickListener(v -> {
                onMemberClicked(model, position,v);
            });
            ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(model.getAvatar()).circleCrop()).placeholder(R.drawable.user_circle))
                    .into(((ContactHolder) holder).avatar);
        } else {
            ((RelativeLayout) ((LoadMoreHolder) holder).loadMoreText.getParent()).setOnClickListener(v -> onLoadMoreClicked(v));
        }
    }

    private void onLoadMoreClicked(View v) {
        if (null != loadMoreListener) {
            loadMoreListener.loadMore(page, -1);
        }
    }

    /**
     * Toggles the selection in multi mode, otherwise forwards the tap.
     */
    private void onMemberClicked(AtMemberBean.MemberBean model, int position,View v) {
        if (multiMode) {
            // The bean to remove is found by userId because selectedMembers may hold a different
            // instance than this row's bean. Example: selectedIds ["a"] and selectedMembers [a'];
            // tapping user "a" finds a' and removes both. If no bean matches, neither list changes
            // and the row stays selected.
            if (selectedIds.contains(model.getUserId())) {   //包含了
                AtMemberBean.MemberBean target = null;
                /*查找那个被选中的对象，然后将该对象从列表中移除*/
                for (AtMemberBean.MemberBean bean : selectedMembers) {
                    // Each selected bean must have a non-null userId, since equals is called on
                    // it.
                    if (bean.getUserId().equals(model.getUserId())) {
                        target = bean;
                        break;
                    }
                }
                if (null != target) {
                    // With a String argument, remove(Object) is chosen, so the first matching id
                    // is removed rather than an index.
                    selectedIds.remove(model.getUserId());
                    selectedMembers.remove(target);
                }
            } else {
                // No duplicate check is needed here because this branch only runs when the id is
                // absent.
                selectedIds.add(model.getUserId());
                selectedMembers.add(model);
            }
            // Rebinds just this row so its icon shows the new state.
            notifyItemChanged(position);
        } else {
            if (null != clickListener) {
                clickListener.onClick(model);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (hasLoadMore) {
            // An empty list shows no rows, so the load-more row never appears alone.
            return members.isEmpty() ? 0 : members.size() + 1;
        } else {
            return members.isEmpty() ? 0 : members.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasLoadMore) {
            // The last position is the load-more row (type 0) and every other position is a
            // contact (type 1).
            return position == getItemCount() - 1 ? 0 : 1;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                final View v_more = inflater.inflate(R.layout.qy_chat_item_load_more_layout, parent, false);
                holder = new LoadMoreHolder(v_more);
                break;
            case 1:
                final View v_item = inflater.inflate(R.layout.qy_chat_item_contact, parent, false);
                holder = new ContactHolder(v_item);
                break;
        }
        return holder;
    }

    /**
     * onBindViewHolder casts the parent of loadMoreText to RelativeLayout to attach the click, so
     * the layout must keep that parent type.
     */
    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        public final TextView loadMoreText;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadMoreText = itemView.findViewById(R.id.load_more_tv);
        }
    }

    /**
     * Caches the status icon, avatar and name views of one contact row.
     */
    public static class ContactHolder extends RecyclerView.ViewHolder {
        public final ImageView statusIcon, avatar;
        public final TextView name;

        public ContactHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.status);
            avatar = itemView.findViewById(R.id.img_avatar);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
