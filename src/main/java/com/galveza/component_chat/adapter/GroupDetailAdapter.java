/*
 * Shows a group's member grid on a detail screen from a raw list that mixes member entries and
 * String action markers. Strings become action cells and every other item a member cell. The
 * string "ActionJoin" shows an add cell that calls setExpanded(true); any other string shows a
 * delete cell that calls setExpanded(false). Tapping an AyUserInfo member opens that colleague's
 * detail page. The action handlers call listener with no null check, so it must be set before an
 * action cell can be tapped.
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

import com.galveza.component_chat.R;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;
import com.bumptech.glide.Glide;

public class GroupDetailAdapter extends BaseRecyclerAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * An untyped list: String entries are action markers, and AyUserInfo entries are bound as
     * members.
     */
    public final List items;
    public GroupMoreListener listener;

    public GroupDetailAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.isEmpty()? 0: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not a String, including null or another type, gets view type 1, a member cell.
        if(items.get(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0) {
            View actionView = inflater.inflate(R.layout.qy_chat_item_chat_group_detail_more_layout, parent, false);
            return new ActionHolder(actionView);
        } else {
            View memberView = inflater.inflate(R.layout.qy_chat_item_chat_group_detail_members_layout, parent, false);
            return new MemberHolder(memberView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Framework binds are cast to BaseHolder, which both holder types extend, and routed to
        // the base-class overload.
        onBindViewHolder((BaseHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if(holder instanceof MemberHolder) {
            // A member cell whose item is not an AyUserInfo is left with no avatar, name or click
            // handler set.
            if(items.get(position) instanceof AyUserInfo) {
                AyUserInfo userinfo = (AyUserInfo) items.get(position);
                Glide.with(context)
                        .load(userinfo.portrait)
                        .circleCrop()
                        .placeholder(R.drawable.user_circle)
                        .into(((MemberHolder) holder).avatarView);
                ((MemberHolder) holder).nameView.setText(userinfo.username);
                holder.mView.setOnClickListener((v -> {
                    // Opens the detail page using the member's user id and name; the other
                    // arguments are fixed for every member.
                    AyPrivateServiceUtil.navigateColleagueDetailPage(userinfo.userid, userinfo.username, false, true, "");
                }));
            }
        } else if (holder instanceof ActionHolder) {
            if(items.get(position) instanceof String) {
                // An exact match on "ActionJoin" gives the add cell; every other string, including
                // an empty one, gives the delete cell.
                if(((String) items.get(position)).equals("ActionJoin")) {
                    ((ActionHolder) holder).iconView.setImageResource(R.drawable.qy_chat_ic_plus);
                    ((ActionHolder) holder).textView.setText(R.string.qy_resource_view_slave_add);
                    holder.mView.setOnClickListener(this::onExpandClick);
                } else {
                    ((ActionHolder) holder).iconView.setImageResource(R.drawable.qy_chat_ic_jian);
                    ((ActionHolder) holder).textView.setText(R.string.qy_resource_delete);
                    holder.mView.setOnClickListener(this::onCollapseClick);
                }
            }
        }
    }

    private void onExpandClick(View v) {
        listener.setExpanded(true);
    }

    private void onCollapseClick(View v) {
        listener.setExpanded(false);
    }

    public static class MemberHolder extends BaseHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public MemberHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.item_chat_group_detail_member_iv);
            nameView = view.findViewById(R.id.item_chat_group_detail_member_tv);
        }
    }

    public static class ActionHolder extends BaseHolder {
        public final ImageView iconView;
        public final TextView textView;
        public ActionHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.group_action_ic);
            textView = view.findViewById(R.id.group_action_text);
        }
    }

    public interface GroupMoreListener {
        void setExpanded(boolean expanded);
    }
}
