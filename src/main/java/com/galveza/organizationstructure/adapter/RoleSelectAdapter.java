/*
 * Lists roles, each with a check icon, round avatar and name. Tapping a row flips the role's
 * checked flag and updates the hosting activity, which the listener exposes through its activity
 * field. When the activity's allChecked flag is set, a tap toggles the role in a black list copied
 * onto the role group; otherwise it toggles a person entry in the activity's displayData. Both
 * paths end by refreshing the activity's displayAdapter.
 */
package com.galveza.organizationstructure.adapter;

import app.icon.IconManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.RGBaseItem;
import com.altano.appresource.entity.RGRoleItem;
import com.altano.appresource.entity.RoleBean;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.RoleActivityClickListener;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.LayoutIds;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class RoleSelectAdapter extends BaseRecyclerAdapter {

    public interface OnRoleClickListener {
    }

    /**
     * Must be a RoleActivityClickListener when set, because the click handler casts it to reach
     * the activity; when null, taps change nothing, not even the checked flag.
     */
    public OnRoleClickListener listener;
    public ArrayList<RoleBean> roles = new ArrayList<>();

    public RoleSelectAdapter(ArrayList<RoleBean> roles) {
        // The constructor argument replaces the empty list the field starts with.
        this.roles = roles;
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }


    public static class RoleSelectHolder extends BaseHolder {

        public RelativeLayout container;
        public IconTextView statusText;
        public ImageView avatar;
        public TextView nameText;

        public RoleSelectHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.role_select_container);
            statusText = itemView.findViewById(ViewIds.role_select_status);
            avatar = itemView.findViewById(ViewIds.role_select_avatar);
            nameText = itemView.findViewById(ViewIds.role_select_name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_role_select, parent, false);
        return new RoleSelectHolder(v);
    }

    /**
     * Not an override: the two overrides at the end cast their holder and call this typed version,
     * and the super call reaches the base adapter's BaseHolder version directly, so it does not
     * recurse back into them.
     */
    public void onBindViewHolder(RoleSelectHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final RoleBean role = roles.get(position);
        if (role.isChecked()) {
            holder.statusText.setText(IconManager.resetLoader().getIcon("已接受"));
            holder.statusText.setTextColor(Color.parseColor("#ff4680ff"));
        } else {
            holder.statusText.setText(IconManager.resetLoader().getIcon("未选中"));
            holder.statusText.setTextColor(Color.parseColor("#ffcccccc"));
        }
        Glide.with(holder.itemView.getContext())
                .load(role.getAvatar())
                .circleCrop()
                .placeholder(DrawableIds.default_avatar)
                .into(holder.avatar);
        holder.nameText.setText(role.getUserName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // the listener is the role activity's click handler
                    RoleActivityClickListener clickListener = (RoleActivityClickListener) listener;
                    role.setChecked(!role.isChecked());
                    // Only the tapped row is redrawn through the activity's roleAdapter, at the
                    // position captured when the row was bound.
                    clickListener.activity.roleAdapter.notifyItemChanged(position);
                    // With allChecked set, each tap toggles the role into or out of the activity's
                    // blackList, depending on whether it is already there.
                    if (clickListener.activity.allChecked) {
                        if (!clickListener.activity.blackList.contains(role)) {
                            clickListener.activity.blackList.add(role);
                        } else {
                            clickListener.activity.blackList.remove(role);
                        }
                        // activity.roleGroup has to be in displayData, because indexOf returns -1
                        // otherwise and get(-1) throws.
                        int groupIndex = clickListener.activity.displayData.indexOf(clickListener.activity.roleGroup);
                        RGBaseItem roleGroup = clickListener.activity.displayData.get(groupIndex);
                        ArrayList<RoleBean> blackList = roleGroup.getBlackList();
                        // The group item's black list is overwritten with the activity's current
                        // blackList, so the indicator can show it.
                        if (!blackList.isEmpty()) {
                            blackList.clear();
                        }
                        blackList.addAll(clickListener.activity.blackList);
                    } else {
                        // A new RGRoleItem is built on every tap, so whether contains and remove
                        // find an earlier entry depends on how RGRoleItem's equals compares items.
                        // When it treats them as equal, a first tap on a role adds the entry and a
                        // second tap removes it.
                        RGRoleItem roleItem = new RGRoleItem();
                        roleItem.setGroupId(clickListener.activity.roleGroup.getGroupId());
                        roleItem.setAvatar(role.getAvatar());
                        roleItem.setUserId(role.getUserId());
                        roleItem.setUserName(role.getUserName());
                        if (!clickListener.activity.displayData.contains(roleItem)) {
                            clickListener.activity.displayData.add(roleItem);
                        } else {
                            clickListener.activity.displayData.remove(roleItem);
                        }
                    }
                    clickListener.activity.displayAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Both framework-facing overloads cast to RoleSelectHolder, the only holder type
     * onCreateViewHolder creates.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((RoleSelectHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((RoleSelectHolder) holder, position);
    }
}
