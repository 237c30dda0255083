/*
 * Shows one text row per user group, built from the group's name and count through a string
 * resource format.
 */
package com.galveza.organizationstructure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galveza.organizationstructure.models.UserGroup;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgStrings;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class UserGroupAdapter extends BaseRecyclerAdapter {

    public List<UserGroup> userGroups = null;

    /**
     * The argument is stored in userGroups; a null argument leaves the list empty until assigned
     * directly.
     */
    public UserGroupAdapter(List<UserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView does not call the bind methods while the
        // list is unassigned.
        return userGroups == null ? 0 : userGroups.size();
    }


    public static class UserGroupHolder extends BaseHolder {
        public TextView titleText;

        public UserGroupHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIds.user_group_title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_user_group, parent, false);
        return new UserGroupHolder(v);
    }

    /**
     * This typed overload holds the binding, and its super call reaches the base adapter's
     * BaseHolder version directly rather than the overrides below.
     */
    public void onBindViewHolder(UserGroupHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UserGroup group = userGroups.get(position);
        // The count is passed to the format as a string, so a group named "Sales" with count 5
        // supplies "Sales" and "5" as the two arguments.
        holder.titleText.setText(holder.titleText.getContext().getString(OrgStrings.user_group_count_format, group.getName(), String.valueOf(group.getCount())));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both overrides cast to UserGroupHolder, the only holder type onCreateViewHolder creates.
        onBindViewHolder((UserGroupHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((UserGroupHolder) holder, position);
    }
}
