/*
 * Builds a sectioned member picker in which each AtMemberBean in items becomes a search bar row, a
 * group index header, or a row that holds its own RecyclerView of members. On every bind a member
 * row gets a new ContactMemberAdapter, filled with that bean's members, the excluded ids and the
 * shared selectedUserIds. Search taps, member picks and load-more requests from the nested lists
 * are passed on to the listeners set on this adapter.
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

import com.altano.appresource.view.SearchBarView;
import com.galveza.component_chat.R;
import com.galveza.component_chat.listener.LoadMoreListener;
import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list for the @-member picker: one row per entry in items, typed by its view type as a
 * search bar, a group index header, or a nested member list. With no items it still shows a single
 * search-bar row.
 */
public class CreateGroupByMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the owner, who must notify after changing it; this adapter only reads it.
     */
    public final List<AtMemberBean> items;
    public final Context context;
    /**
     * Receives each member picked in any nested list; when unset, picks are not passed on.
     */
    public ContactMemberAdapter.MemberSelectListener memberSelectListener;

    /**
     * Receives load-more requests carrying the nested list's title index and this adapter's row
     * position.
     */
    public LoadMoreListener loadMoreListener;
    /**
     * Receives taps on the search bar; when unset, the taps do nothing.
     */
    public ItemClickListener itemClickListener;

    /**
     * Shared by reference with every nested ContactMemberAdapter bound while it is non-empty, so
     * replacing this list after binding does not reach rows already bound.
     */
    public List<String> selectedUserIds = new ArrayList<>();
    /**
     * Copied into every nested adapter at bind time, so later additions reach only rows bound
     * afterwards.
     */
    public final List<String> excludedUserIds = new ArrayList<>();

    /**
     * Starts with no items, so the list shows only the search row until the owner fills items and
     * notifies.
     */
    public CreateGroupByMemberAdapter(Context context, List<String> excludedUserIds){
        this.context = context;
        items = new ArrayList<>();
        // Copied at construction; later changes to the caller's list are not seen here.
        this.excludedUserIds.addAll(excludedUserIds);
    }

    /**
     * Always reports position 0, whatever row the search bar occupies.
     */
    private void onSearchClick(RecyclerView.ViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.onClick(((SearchHolder)holder).searchBar, 0);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The search row carries no item data, so it is never read from items; this matters
        // because items may be empty when this row shows.
        if (holder instanceof SearchHolder) {
            ((SearchHolder)holder).searchBar.setOnClickListener(v -> {
                onSearchClick(holder, v);
            });
        } else if (holder instanceof IndexHolder) {
            AtMemberBean member = items.get(position);
            ((IndexHolder)holder).indexText.setText(member.getGroupName());
        } else if (holder instanceof MemberListHolder) {
            AtMemberBean data = items.get(position);

            // A fresh nested adapter is built on every bind, so selection state lives in the
            // MemberBean objects and selectedUserIds, not in the nested adapter.
            ContactMemberAdapter memberAdapter = new ContactMemberAdapter(context);
            memberAdapter.titleIndex = data.getMemberTitleIndex();
            memberAdapter.hasMore = data.isHasMore();
            List<AtMemberBean.MemberBean> _members = data.getMembers();
            // addAll puts the bean's members into the nested adapter's own list, but the
            // MemberBean objects are shared with items, so setSelect below writes to the beans
            // themselves.
            if (!memberAdapter.members.isEmpty()) {
                memberAdapter.members.clear();
            }
            memberAdapter.members.addAll(_members);
            memberAdapter.notifyDataSetChanged();

            ((MemberListHolder)holder).memberList.setLayoutManager(new LinearLayoutManager(context));
            List<String> finalSelectedUserIds = selectedUserIds;
            List<String> _excludedUserIds = this.excludedUserIds;
            memberAdapter.excludedUserIds.addAll(_excludedUserIds);
            // Selection flags on the beans are rewritten from selectedUserIds on each bind; a bean
            // marked selected but absent from the list is cleared here.
            if (!finalSelectedUserIds.isEmpty()) {
                memberAdapter.selectedUserIds = finalSelectedUserIds;
                // For example, with selectedUserIds [u1] and members u1 and u2, u1 becomes
                // selected and u2 unselected.
                for (AtMemberBean.MemberBean _mem: memberAdapter.members) {
                    _mem.setSelect(finalSelectedUserIds.contains(_mem.getUserId()));
                }
            } else {
                for (AtMemberBean.MemberBean _mem: memberAdapter.members) {
                    _mem.setSelect(false);
                }
            }
            memberAdapter.notifyDataSetChanged();

            ((MemberListHolder)holder).memberList.setAdapter(memberAdapter);
            // The nested adapter reports index -1; it is replaced with this outer position so the
            // listener knows which member-list row asked for more.
            memberAdapter.loadMoreListener = new LoadMoreListener() {
                @Override
                public void loadMore(int titleIndex, int index) {
                    if (loadMoreListener != null) {
                        loadMoreListener.loadMore(titleIndex, position);
                    }
                }
            };
            // Picks from every nested list go through onMemberSelected to the single outer
            // listener, with no position attached.
            memberAdapter.memberSelectListener = this::onMemberSelected;
        }
    }

    /**
     * The pick is dropped when no listener is set.
     */
    private void onMemberSelected(AtMemberBean.MemberBean member) {
        if (memberSelectListener != null) {
            memberSelectListener.onSelected(member);
        }
    }


    @Override
    public int getItemCount() {
        // Empty items still yields one row so the search bar stays visible.
        return items.isEmpty() ? 1 : items.size();
    }

    // 0: 搜索栏, 1: 索引, 2: 成员列表
    @Override
    public int getItemViewType(int position) {
        // Empty items maps every position to the search row; otherwise view type 0 and 1 pass
        // through and anything else becomes a member list.
        if (items.isEmpty() || items.get(position).getViewType() == 0) {
            return 0;
        } else if (items.get(position).getViewType() == 1){
            return 1;
        }
        // For example, beans with view types 0, 1, 2 and 7 become a search row, an index row, a
        // member list and a member list.
        return 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view types must match getItemViewType: 0 inflates the search layout, 1 the index
        // layout, and any other value the nested list layout.
        if (viewType == 0) {
            View searchView = LayoutInflater.from(context).inflate(R.layout.qy_chat_create_group_by_member_search_layout, parent, false);
            holder = new SearchHolder(searchView);
        } else if (viewType == 1) {
            View indexView = LayoutInflater.from(context).inflate(R.layout.qy_chat_create_group_by_member_index_layout, parent, false);
            holder = new IndexHolder(indexView);
        } else {
            View memberView = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_at_member_layout, parent, false);
            holder = new MemberListHolder(memberView);
        }

        return holder;
    }

    /**
     * Holds the SearchBarView whose click goes out through ItemClickListener.
     */
    public static class SearchHolder extends RecyclerView.ViewHolder{
        public final SearchBarView searchBar;

        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            searchBar = itemView.findViewById(R.id.search);
        }
    }

    /**
     * Holds the text view that shows a group name.
     */
    public static class IndexHolder extends RecyclerView.ViewHolder {
        public final TextView indexText;
        public IndexHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holds the nested RecyclerView, which gets a fresh ContactMemberAdapter and layout manager on
     * every bind.
     */
    public static class MemberListHolder extends RecyclerView.ViewHolder {
        public final RecyclerView memberList;
        public MemberListHolder(@NonNull View itemView) {
            super(itemView);
            memberList = itemView.findViewById(R.id.rcv);
            // setHasFixedSize only tells the RecyclerView its own size does not depend on its
            // adapter content.
            memberList.setHasFixedSize(true);
        }
    }

    /**
     * Called with the clicked view and a position; the search row always passes 0.
     */
    public interface ItemClickListener {
        void onClick(View item, int position);
    }


}
