/*
 * Builds the list a user picks mention targets from: a flat outer list of AtMemberBean rows, each
 * shown as a search header, a group title, or a nested RecyclerView of that group's members. The
 * outer adapter owns selectedIds and selectedMembers and hands the same list objects to every
 * nested SelectableContactAdapter it creates, so a selection is kept across rebinds and across
 * groups. Taps on the search bar, on a member and on the all-members entry are routed to listener
 * fields the caller sets. Nested load-more requests are forwarded with the outer row position in
 * place of the page size. Callers fill atMembers and then notify this adapter.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.SearchBarView;
import com.galveza.component_chat.R;
import com.galveza.component_chat.listener.ActionListener;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.organizationstructure.models.AtMemberBean;

import io.rong.imkit.feature.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AtMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Rows in display order; each bean's view type picks its holder. The field is final, so
     * callers change its contents rather than replacing it.
     */
    public final List<AtMemberBean> atMembers = new ArrayList<>();
    public ActionListener searchListener;
    /**
     * Passed by reference into every nested adapter created in onBindViewHolder, so all groups
     * read and write one shared selection.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<AtMemberBean.MemberBean> selectedMembers = new ArrayList<>();
    /**
     * When true, binding the search header hides the all-members entry.
     */
    public boolean atAllHidden = false;
    public MemberClickListener memberClickListener;
    public LoadMoreListener loadMoreListener;

    public AtMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return atMembers.isEmpty()? 0 : atMembers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the bean's view type to a holder type: 0 is the search header, 1 a group title, and
        // any other value falls to the nested member list. For example, a bean with view type 5 or
        // -1 renders as a list row.
        int viewType = atMembers.get(position).getViewType();
        switch (viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                View headView = inflater.inflate(R.layout.qy_chat_item_at_search_layout, parent, false);
                viewHolder = new SearchHolder(headView);
                break;
            case 1:
                View indexView = inflater.inflate(R.layout.qy_chat_item_index_contact, parent, false);
                viewHolder = new IndexHolder(indexView);
                break;
            default:
                View listView = inflater.inflate(R.layout.qy_chat_item_at_member_layout, parent, false);
                viewHolder = new NestedListHolder(listView);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Click listeners are attached on each bind rather than in the holder, so a recycled
        // header always points at this adapter's handlers.
        if (holder instanceof SearchHolder) {
            ((SearchHolder) holder).searchBar.setOnClickListener(this::onSearchClick);
            ((SearchHolder) holder).atAllView.setVisibility(atAllHidden? View.GONE : View.VISIBLE);
            ((SearchHolder) holder).atAllView.setOnClickListener(this::onAtAllClick);
        } else if (holder instanceof IndexHolder) {
            AtMemberBean atMemberBean = atMembers.get(position);
            ((IndexHolder) holder).titleView.setText(atMemberBean.getGroupName());
        } else {
            AtMemberBean atMemberBean = atMembers.get(position);
            // A new nested adapter is created on every bind of a list row. Only the shared
            // selection lists carry over between binds.
            SelectableContactAdapter atMemberAdapter = new SelectableContactAdapter(context, selectedIds, selectedMembers);
            // Copied from the bean so the nested adapter knows whether this group has further
            // pages to request.
            atMemberAdapter.hasLoadMore = atMemberBean.isHasMore();
            List<AtMemberBean.MemberBean> atMemberBeans = atMemberBean.getMembers();
            if (!atMemberAdapter.members.isEmpty()) {
                atMemberAdapter.members.clear();
            }
            atMemberAdapter.members.addAll(atMemberBeans);
            atMemberAdapter.notifyDataSetChanged();

            ((NestedListHolder) holder).recyclerView.setFocusable(false);
            ((NestedListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Setting the change duration to zero makes item-change updates in the nested list
            // redraw at once instead of animating.
            RecyclerView.ItemAnimator animator = ((NestedListHolder) holder).recyclerView.getItemAnimator();
            if(animator != null) {
                animator.setChangeDuration(0L);
            }
            ((NestedListHolder) holder).recyclerView.setItemAnimator(animator);
            ((NestedListHolder) holder).recyclerView.setAdapter(atMemberAdapter);
            // Member taps from every group go through onMemberClick to the one outer listener.
            atMemberAdapter.clickListener = this::onMemberClick;
            // Forward load-more requests with the position of this group in the outer list
            atMemberAdapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void loadMore(int page, int size) {
                    if(loadMoreListener != null) {
                        // The nested page is passed on, but the size argument is replaced by this
                        // row's outer position, captured at bind time, so the caller knows which
                        // group to extend. If rows move without a rebind, this position no longer
                        // matches the row.
                        loadMoreListener.loadMore(page, position);
                    }
                }
            };
        }
    }

    private void onSearchClick(View v) {
        if(searchListener != null) {
            searchListener.onAction();
        }
    }

    private void onMemberClick(AtMemberBean.MemberBean member) {
        if(memberClickListener != null) {
            memberClickListener.onClick(member);
        }
    }

    /**
     * With a listener set, a made-up member with id "group_at_all" and the localized all-members
     * name is handed to it. With no listener, the mention goes straight to RongMentionManager, and
     * the hosting Activity, if the context is one, is finished.
     */
    private void onAtAllClick(View v) {
        if(memberClickListener != null) {
            AtMemberBean.MemberBean atAllMember = new AtMemberBean.MemberBean();
            atAllMember.setAvatar("");
            atAllMember.setImUserId("group_at_all");
            atAllMember.setMemberName(AppResourceUtils.getResourceString(R.string.qy_chat_all_member));
            memberClickListener.onClick(atAllMember);
        } else {
            UserInfo userInfo = new UserInfo("group_at_all", AppResourceUtils.getResourceString(R.string.qy_chat_all_member), null);
            RongMentionManager.getInstance().mentionMember(userInfo);
            if(context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    public static class SearchHolder extends RecyclerView.ViewHolder {
        public final SearchBarView searchBar;
        public final LinearLayout atAllView;

        public SearchHolder(View itemView) {
            super(itemView);
            searchBar = itemView.findViewById(R.id.search_layout);
            atAllView = itemView.findViewById(R.id.at_all);
        }
    }

    public static class IndexHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public IndexHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holder for member-list rows; its RecyclerView receives a new layout manager and adapter on
     * each bind.
     */
    public static class NestedListHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public NestedListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rcv);
        }
    }
}
