/*
 * Shows the current selection (users, chat groups and role groups) as rows, each with a remove
 * icon. onCreateViewHolder inflates the row and builds its binding by looking up each required
 * child view. Both inherited bind overloads cast the holder and hand off to the typed bind, which
 * fills the row by item type. Tapping a row's remove icon takes the item out of the activity's
 * shared selection, reached through the listener, then refreshes every fragment and the dialog's
 * list. After that it either closes the dialog when nothing is left or updates the count labels.
 */
package com.galveza.organizationstructure.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.icon.IconManager;

import com.altano.appresource.entity.BaseDiscusAtSearchItem;
import com.altano.appresource.entity.DiscussAtChatGroupItem;
import com.altano.appresource.entity.DiscussAtRoleGroupItem;
import com.altano.appresource.entity.DiscussAtUserItem;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.DrawableIds;
import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.OrgStrings;
import com.galveza.organizationstructure.QuickSelectDialogCallback;
import com.galveza.organizationstructure.ViewIds;
import com.galveza.organizationstructure.databinding.StructureItemBinding;
import com.galveza.organizationstructure.fragment.OrganizationBaseFragment;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class SelectedMemberAdapter extends BaseRecyclerAdapter {

    /**
     * Stored as passed to the constructor; its size is the row count and positions index into it
     * directly.
     */
    public List<BaseDiscusAtSearchItem> items;

    /**
     * Declares no methods; the remove click handler casts the listener to
     * QuickSelectDialogCallback, so any listener set here must be one.
     */
    public interface RemoveListener{

    }

    /**
     * While null, tapping the remove icon does nothing.
     */
    public RemoveListener removeListener;

    public static class SelectedMemberHolder extends BaseHolder {

        public StructureItemBinding binding;

        public SelectedMemberHolder(StructureItemBinding binding) {
            super(binding.getContainer());
            this.binding = binding;
            // The remove glyph is set once when the holder is created, so binding never has to
            // reset it.
            binding.iconView.setText(IconManager.resetLoader().getIcon("shanchu"));
        }
    }

    /**
     * All-participants items match none of the typed branches, so a recycled row is cleared rather
     * than keeping the previous item's avatar and text.
     */
    public void onBindViewHolder(SelectedMemberHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final BaseDiscusAtSearchItem current = items.get(position);
        // User rows show the real name in subText and the main job in nameText, which is hidden
        // when the job is empty.
        if (current instanceof DiscussAtUserItem) {
            // An empty avatar loads the placeholder drawable itself; otherwise the URL loads with
            // that placeholder shown until it arrives, and both are circle-cropped.
            DiscussAtUserItem userItem = (DiscussAtUserItem) current;
            (TextUtils.isEmpty(userItem.getAvatar())
                    ? Glide.with(holder.itemView.getContext()).load(Integer.valueOf(DrawableIds.avatarPlaceholder))
                    : Glide.with(holder.itemView.getContext()).load(userItem.getAvatar()).placeholder(DrawableIds.avatarPlaceholder)).circleCrop()
                    .into(holder.binding.avatarImage);
            holder.binding.subText.setText(userItem.getRealName());
            holder.binding.nameText.setVisibility(TextUtils.isEmpty(userItem.getMainJob()) ? View.GONE : View.VISIBLE);
            holder.binding.nameText.setText(userItem.getMainJob());
        } else if (current instanceof DiscussAtChatGroupItem) {
            // Group chats use the default group avatar the same way as users use theirs, and never
            // show a second line.
            DiscussAtChatGroupItem chatGroupItem = (DiscussAtChatGroupItem) current;
            (TextUtils.isEmpty(chatGroupItem.getGroupAvatar())
                    ? Glide.with(holder.itemView.getContext()).load(Integer.valueOf(DrawableIds.defaultGroupAvatar))
                    : Glide.with(holder.itemView.getContext()).load(chatGroupItem.getGroupAvatar()).placeholder(DrawableIds.defaultGroupAvatar)).circleCrop()
                    .into(holder.binding.avatarImage);
            holder.binding.subText.setText(chatGroupItem.getGroupName());
            holder.binding.nameText.setVisibility(View.GONE);
        } else if (current instanceof DiscussAtRoleGroupItem) {
            DiscussAtRoleGroupItem roleGroupItem = (DiscussAtRoleGroupItem) current;
            // Role groups always show a fixed icon instead of loading an image.
            holder.binding.avatarImage.setImageResource(DrawableIds.roleGroupIcon);
            holder.binding.subText.setText(roleGroupItem.getGroupName());
            holder.binding.nameText.setVisibility(View.GONE);
        } else {
            // Clearing the Glide request first stops a pending load from an earlier item landing
            // in this recycled view.
            Glide.with(holder.itemView.getContext()).clear(holder.binding.avatarImage);
            holder.binding.avatarImage.setImageDrawable(null);
            holder.binding.subText.setText("");
            holder.binding.nameText.setText("");
            holder.binding.nameText.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures current, so a tap removes the item
        // this row shows now.
        holder.binding.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    QuickSelectDialogCallback callback = (QuickSelectDialogCallback) removeListener;
                    // The item is removed from the activity's selection, not from items directly.
                    callback.activity.selectedItems.remove(current);
                    for (OrganizationBaseFragment fragment : callback.activity.fragments) {
                        // The fragments are refreshed after the item is taken out of
                        // selectedItems, so each fragment sees the selection without it.
                        fragment.refresh();
                    }
                    // Redraws the dialog's list after the selection changes.
                    callback.adapter.notifyDataSetChanged();
                    // Removing the last item hides the selection bar and closes the dialog, so no
                    // count is formatted for zero.
                    if (callback.activity.selectedItems.isEmpty()) {
                        callback.activity.selectedLayout.setVisibility(View.GONE);
                        callback.dialog.dismiss();
                    } else {
                        // The format string gets the remaining size; for example, 3 items left
                        // minus 1 removed fills in 2, and the same text goes to the dialog's label
                        // and the activity's label.
                        String countText = String.format(AppResourceUtils.getResourceString(callback.activity, OrgStrings.selectedCountFormat),
                                Integer.valueOf(callback.activity.selectedItems.size()));
                        callback.binding.countText.setText(countText);
                        callback.activity.selectedCountText.setText(countText);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.structureItem, parent, false);
        // id always holds the last ID looked up, so when a lookup fails the exception below names
        // that view.
        int id = ViewIds.nameText;
        AppCompatTextView nameText = (AppCompatTextView) view.findViewById(id);
        if (nameText != null) {
            id = ViewIds.avatarImage;
            ImageView avatarImage = (ImageView) view.findViewById(id);
            if (avatarImage != null) {
                id = ViewIds.subText;
                AppCompatTextView subText = (AppCompatTextView) view.findViewById(id);
                if (subText != null) {
                    // The row's root view is the ConstraintLayout, passed as both the container
                    // and the inner layout of the binding.
                    ConstraintLayout innerLayout = (ConstraintLayout) view;
                    id = ViewIds.divider;
                    View divider = view.findViewById(id);
                    if (divider != null) {
                        id = ViewIds.removeIcon;
                        IconTextView removeIcon = (IconTextView) view.findViewById(id);
                        if (removeIcon != null) {
                            return new SelectedMemberHolder(new StructureItemBinding(innerLayout,
                                    nameText, avatarImage, subText, innerLayout, divider, removeIcon));
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public SelectedMemberAdapter(List<BaseDiscusAtSearchItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come from onCreateViewHolder, so the cast holds for rows made by this adapter.
        onBindViewHolder((SelectedMemberHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Same delegation for the base holder type the superclass binds with.
        onBindViewHolder((SelectedMemberHolder) holder, position);
    }
}
