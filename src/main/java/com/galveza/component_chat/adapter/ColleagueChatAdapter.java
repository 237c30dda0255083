/*
 * Drives a colleague contact screen: a head row with search, organisation and group entries,
 * followed by group-title rows and nested member lists built from AtMemberBean rows. Head taps
 * reach HeadClickListener with an index: 0 for search, 1 for organisation, 2 for group. Member
 * taps and nested load-more requests go to their own listeners. Each nested list is a fresh
 * AddressListAdapter built from the owning fragment.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.component_chat.ColleagueChatFragment;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.component_chat.listener.MemberClickListener;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;

public class ColleagueChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final BaseAddressFragment fragment;
    public final Context context;
    public List<AtMemberBean> members;
    public MemberClickListener memberClickListener;
    public LoadMoreListener loadMoreListener;
    public HeadClickListener actionListener;

    public ColleagueChatAdapter(BaseAddressFragment fragment) {
        this.fragment = fragment;
        // Taken from the fragment at construction time, so it is null if the fragment has no
        // activity at that moment.
        this.context = fragment.getActivity();
        this.members = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // With no data one row is still reported, so the head row appears. Otherwise the row count
        // is the bean count, so the head must itself be a bean with view type 0.
        return members.isEmpty()? 1 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check runs first, so position 0 of an empty list never reaches members.get.
        if(members.isEmpty() || members.get(position).getViewType() == 0) {
            return 0;
        } else if(members.get(position).getViewType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View headView = LayoutInflater.from(context).inflate(R.layout.qy_chat_view_colleague_chat_head, parent, false);
            return new HeadHolder(headView);
        } else if (viewType == 1) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_index_contact, parent, false);
            return new IndexHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_at_member_layout, parent, false);
            return new ListHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(holder instanceof HeadHolder) {
            ((HeadHolder) holder).searchView.setOnClickListener(v -> onSearchClick(holder, v));
            ((HeadHolder) holder).orgManagerView.setOnClickListener(v -> onOrgClick(holder, v));
            // The group entry is wired only for a ColleagueChatFragment whose needGroup is true
            // and is hidden when needGroup is false. For any other fragment type it stays as
            // inflated, visible and without a click handler.
            if(fragment instanceof ColleagueChatFragment) {
                if(((ColleagueChatFragment) fragment).needGroup) {
                    ((HeadHolder) holder).groupManagerView.setOnClickListener(v -> onGroupClick(holder, v));
                } else {
                    ((HeadHolder) holder).groupManagerView.setVisibility(View.GONE);
                }
            }
        } else if(holder instanceof IndexHolder) {
            AtMemberBean atMemberBean = members.get(position);
            ((IndexHolder) holder).titleView.setText(atMemberBean.getGroupName());
        } else if (holder instanceof ListHolder) {
            AtMemberBean atMemberBean = members.get(position);
            AddressListAdapter atMemberAdapter = new AddressListAdapter(fragment);
            // The nested adapter's page starts from the bean's member title index.
            atMemberAdapter.page = atMemberBean.getMemberTitleIndex();
            // Copied from the bean so the nested list knows whether the group has more members to
            // load.
            atMemberAdapter.hasLoadMore = atMemberBean.isHasMore();
            List<AtMemberBean.MemberBean> atMemberBeans = atMemberBean.getMembers();
            if (!atMemberAdapter.members.isEmpty()) {
                atMemberAdapter.members.clear();
            }
            atMemberAdapter.members.addAll(atMemberBeans);
            atMemberAdapter.notifyDataSetChanged();

            ((ListHolder) holder).recyclerView.setFocusable(false);
            ((ListHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
            ((ListHolder) holder).recyclerView.setAdapter(atMemberAdapter);
            // Member taps in every nested list go through onMemberClick to the one outer listener.
            atMemberAdapter.clickListener = this::onMemberClick;
            // Forward load-more requests with the position of this group in the outer list
            atMemberAdapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void loadMore(int page, int size) {
                    if(loadMoreListener != null) {
                        // The page is passed on, but the size argument is replaced by this row's
                        // outer position, captured at bind time, so the caller can tell which
                        // group asked for more.
                        loadMoreListener.loadMore(page, position);
                    }
                }
            };
        }
    }

    /**
     * Each head handler reports its own view with a fixed index: organisation 1, group 2, search
     * 0.
     */
    private void onOrgClick(RecyclerView.ViewHolder holder, View v) {
        if(actionListener != null) {
            actionListener.onClick(((HeadHolder) holder).orgManagerView, 1);
        }
    }

    private void onGroupClick(RecyclerView.ViewHolder holder, View v) {
        if(actionListener != null) {
            actionListener.onClick(((HeadHolder) holder).groupManagerView, 2);
        }
    }

    private void onSearchClick(RecyclerView.ViewHolder holder, View v) {
        if(actionListener != null) {
            actionListener.onClick(((HeadHolder) holder).searchView, 0);
        }
    }

    private void onMemberClick(AtMemberBean.MemberBean member) {
        if(memberClickListener != null) {
            memberClickListener.onClick(member);
        }
    }

    public static class ListHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public ListHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rcv);
            // Set once when the holder is created; it tells RecyclerView that adapter changes do
            // not alter the list's own size.
            recyclerView.setHasFixedSize(true);
        }
    }

    public static class IndexHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public IndexHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_index);
        }
    }

    public static class HeadHolder extends RecyclerView.ViewHolder {
        public final View orgManagerView;
        public final View groupManagerView;
        public final View searchView;
        public HeadHolder(View itemView) {
            super(itemView);
            orgManagerView = itemView.findViewById(R.id.chat_org_manager);
            groupManagerView = itemView.findViewById(R.id.chat_group_manager);
            searchView = itemView.findViewById(R.id.search);
        }
    }

    /**
     * The index is 0 for search, 1 for organisation management and 2 for group management.
     */
    public interface HeadClickListener {
        void onClick(View v, int index);
    }
}
