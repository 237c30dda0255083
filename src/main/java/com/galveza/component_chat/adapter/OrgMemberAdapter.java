/*
 * Binds one mixed list of organization units, members and a load-more marker into a RecyclerView,
 * and picks each row's layout from the runtime class of its item. getItemViewType maps a String to
 * the load-more row, an OrganizationStructureEntity to an org row and anything else to a member
 * row. onBindViewHolder then casts the item to the type its holder expects. Member rows read the
 * selection mode and selected state from the owning BaseAddressFragment, and taps on them go
 * through the base adapter's item click listener.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.ORGUser;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.CreateGroupActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrgMemberAdapter extends BaseRecyclerAdapter {
    /**
     * Taken from the fragment's activity at construction, so it may be a CreateGroupActivity,
     * which onBindViewHolder checks for.
     */
    public final Context context;
    /**
     * Shared with the caller. Element classes decide the view type, so any element that is neither
     * a String nor an OrganizationStructureEntity is cast to ORGUser when it is bound.
     */
    public final List items;
    private static final int org_member = 17;
    private static final int org = 16;
    private static final int load_more = 18;

    public final BaseAddressFragment fragment;

    public OrgMemberAdapter(BaseAddressFragment fragment, List items) {
        this.fragment = fragment;
        context = fragment.getActivity();
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unknown view type falls into the org_member case, so it inflates the member layout
        // that has the extra line.
        switch (viewType) {
            case org:
                return new OrgMemberHolder(LayoutInflater.from(context)
                        .inflate(R.layout.qy_chat_item_chat_object, parent, false));
            default:
            case org_member:
                return new ExtraMemberHolder(LayoutInflater.from(context)
                        .inflate(R.layout.qy_chat_item_chat_object_with_extra, parent, false));
            case load_more:
                return new LoadMoreHolder(LayoutInflater.from(context)
                        .inflate(R.layout.qy_org_item_new_org_member_load, parent, false));
        }
    }

    /**
     * Passes the position that was captured when the row was bound.
     */
    private void dispatchItemClick(int position, BaseHolder holder, View itemView) {
        onItemClickListener.onItemClick(itemView, position, holder);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof OrgMemberHolder) {
            // Org rows show the unit name formatted with its count through the qy_chat_org_count
            // string, plus the avatar from avatarId. This method attaches no click listener to
            // them.
            OrganizationStructureEntity untouched = (OrganizationStructureEntity) items.get(position);
            SocialObject object = SocialObject.turnObject(untouched);
            OrgMemberHolder holder1 = (OrgMemberHolder) holder;
            holder1.name.setText(String.format(
                    AppResourceUtils.getResourceString(context, R.string.qy_chat_org_count),
                    object.name, untouched.getCount()));

            Glide.with(context).load(object.avatarId)
                    .circleCrop().into(holder1.avatar);

        } else if (holder instanceof ExtraMemberHolder) {
            SocialObject object = SocialObject.turnObject((ORGUser) items.get(position));
            int visibility;
            // Inside CreateGroupActivity the selector is GONE in single mode, and in multi mode it
            // is INVISIBLE for a user whose id is in inGroupUserIds and VISIBLE otherwise.
            // Elsewhere it is VISIBLE only in multi mode.
            if (context instanceof CreateGroupActivity) {
                if (!fragment.isMultiMode()) {
                    visibility = View.GONE;
                } else {
                    List<String> userIds = ((CreateGroupActivity) context)
                            .inGroupUserIds;
                    visibility = userIds != null && userIds.contains(object.userId) ?
                            View.INVISIBLE : View.VISIBLE;
                }
            } else {
                visibility = fragment.isMultiMode() ? View.VISIBLE : View.GONE;
            }
            // An INVISIBLE selector marks a user already in the group, so that row gets no
            // listener and cannot be toggled. Setting null clears any listener left by an earlier
            // bind of this recycled holder.
            if (fragment.isMultiMode() && visibility == View.INVISIBLE) {
                holder.getMainView().setOnClickListener(null);
            } else {
                holder.getMainView().setOnClickListener(v -> dispatchItemClick(position, holder, v));
            }
            ExtraMemberHolder memberHolder = (ExtraMemberHolder) holder;
            memberHolder.selector.setVisibility(visibility);
            // The checked state is read from the fragment on every bind. The box is made
            // non-clickable so a tap reaches the row listener instead of toggling the box by
            // itself.
            memberHolder.selector.setChecked(fragment.isItemSelect(object));
            memberHolder.selector.setClickable(false);
            memberHolder.name.setText(TextUtils.isEmpty(object.name) ? "" : object.name);
            Glide.with(context).load(object.avatar).circleCrop().placeholder(R.drawable.user_circle)
                    .into(memberHolder.avatar);
            // The extra line collapses when it is empty, so such rows are shorter.
            memberHolder.extra.setVisibility(TextUtils.isEmpty(object.extra)? View.GONE : View.VISIBLE);
            memberHolder.extra.setText(object.extra);
        } else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder holder1 = (LoadMoreHolder) holder;
            holder1.title.setText(R.string.qy_resource_load_more);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object o = items.get(position);
        // A String of any text counts as the load-more marker; its bind only sets the fixed
        // load-more title.
        if (o instanceof String) {
            return load_more;
        } else if (o instanceof OrganizationStructureEntity) {
            return org;
        } else {
            return org_member;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so an id follows the row slot rather than the item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    public static class OrgMemberHolder extends BaseHolder {
        public ImageView avatar;
        public TextView name;

        public OrgMemberHolder(@NonNull View itemView) {
            super(itemView);
            CheckBox selector = itemView.findViewById(R.id.item_selector);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    public static class ExtraMemberHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;
        public TextView extra;

        public ExtraMemberHolder(@NonNull View itemView) {
            super(itemView);
            selector = itemView.findViewById(R.id.item_selector);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
            extra = itemView.findViewById(R.id.item_extra);
        }
    }

    public static class LoadMoreHolder extends BaseHolder {
        public TextView title;

        public LoadMoreHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
