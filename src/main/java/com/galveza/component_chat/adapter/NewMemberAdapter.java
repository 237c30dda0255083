/*
 * Shows circular user avatars, one AvatarHolder per entry of users. The constructor leaves users
 * empty, and only users is read for the count and for binding, so rows appear only after entries
 * are added to it. sourceUsers, selectedIds and viewType are stored as given. Both RecyclerView
 * bind entry points lead into the AvatarHolder overload, which loads the avatar through Glide with
 * a circle crop and a placeholder.
 */
package com.galveza.component_chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.ORGUser;
import com.galveza.component_chat.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class NewMemberAdapter extends BaseRecyclerAdapter {
    public int viewType = 0;
    public final List<ORGUser> sourceUsers;
    /**
     * A new empty list for each adapter, separate from sourceUsers.
     */
    public final List<ORGUser> users;
    public final Context context;
    public final ArrayList<String> selectedIds;

    public NewMemberAdapter(Context context, List<ORGUser> sourceUsers, ArrayList<String> selectedIds, int viewType) {
        this.context = context;
        this.sourceUsers = sourceUsers;
        this.selectedIds = selectedIds;
        this.viewType = viewType;
        this.users = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so when RecyclerView attaches the row it supplies the layout
        // params instead of the item layout's root.
        final View item = LayoutInflater.from(context).inflate(R.layout.qy_chat_item_new_member_selector, null);
        return new AvatarHolder(item);
    }


    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final String avatarUrl = users.get(position).getAvatar();
        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(avatarUrl).circleCrop()).placeholder(R.drawable.user_circle))
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is an AvatarHolder because onCreateViewHolder creates no other type.
        onBindViewHolder((AvatarHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Same forwarding for callers that go through BaseRecyclerAdapter's BaseHolder overload.
        onBindViewHolder((AvatarHolder) holder, position);
    }

    public static class AvatarHolder extends BaseHolder {
        public ImageView avatar;
        public AvatarHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_user_avatar);
        }
    }

}
