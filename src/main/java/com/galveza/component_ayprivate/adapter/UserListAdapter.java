/*
 * Shows a list of users, each with a circular avatar, a name and a check mark on the entry whose
 * uid equals selectedUid. A click passes the row's uid and title to an optional listener. The
 * adapter never moves selectedUid itself, so a caller must update the field and refresh the list
 * to change which row is checked.
 */
package com.galveza.component_ayprivate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altano.appresource.entity.UserListBean;
import com.galveza.component_ayprivate.databinding.ImageTextBinding;
import com.galveza.component_ayprivate.DrawableRes;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserListAdapter extends BaseRecyclerAdapter<UserListAdapter.UserViewHolder>
{
    /**
     * The constructor stores this list by reference and does not copy it.
     */
    public List<UserListBean> users;
    public String selectedUid;

    public UserListAdapter(List<UserListBean> users, String userId)
    {
        this.users = users;
        this.selectedUid = userId;
    }

    public OnUserClickListener listener;

    public interface OnUserClickListener
    {
        void onClick(String id, String name);
    }

    public void setOnUserClickListener(OnUserClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

        UserListBean listBean = users.get(position);

        // Glide is tied to the avatar view's lifecycle. It shows the placeholder while the image
        // loads and crops the result to a circle.
        Glide.with(holder.getAvatarView())
                .load(listBean.getAvatar())
                .placeholder(DrawableRes.avatarPlaceholder)
                .circleCrop().into(holder.getAvatarView());

        holder.getNameView().setText(listBean.getTitle());

        // Each user's uid must be non-null because equals is called on it. A null selectedUid
        // checks no row.
        if (listBean.getUid().equals(selectedUid))
        {
            // Both branches reset the selected state and the check visibility, because recycled
            // holders keep their previous state.
            holder.getContainer().setSelected(true);
            holder.getCheckView().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getContainer().setSelected(false);
            holder.getCheckView().setVisibility(View.GONE);
        }

        // Setting the listener on every bind makes it capture the user currently shown in this
        // holder.
        holder.getContainer().setOnClickListener(view -> onItemClick(listBean, view));
    }

    private void onItemClick(UserListBean listBean, View view)
    {
        // With no listener registered, clicks are ignored.
        if (listener != null)
        {
            listener.onClick(listBean.getUid(), listBean.getTitle());
        }
    }

    @Override
    public int getItemCount()
    {
        return users.size();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ImageTextBinding binding = ImageTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new UserViewHolder(binding);
    }

    public static class UserViewHolder extends BaseHolder
    {
        public FrameLayout container;
        public ImageView avatarView;
        public TextView nameView;
        public TextView checkView;

        public UserViewHolder(ImageTextBinding binding)
        {
            super(binding.getRoot());

            container = binding.container;
            avatarView = binding.imageView;
            nameView = binding.titleText;
            // The binding's subtitleText field serves as the check mark for the selected user.
            checkView = binding.subtitleText;
        }

        public ImageView getAvatarView()
        {
            return avatarView;
        }

        public TextView getNameView()
        {
            return nameView;
        }

        public FrameLayout getContainer()
        {
            return container;
        }

        public TextView getCheckView()
        {
            return checkView;
        }
    }
}
