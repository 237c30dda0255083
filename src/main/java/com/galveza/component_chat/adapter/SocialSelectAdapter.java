/*
 * Lists the chosen chat targets, each with a remove button, a name and a round avatar. The list
 * passed in is used directly as both objects and remaining. A remove tap therefore deletes the
 * item from the caller's own list, redraws every row and tells RemoveListener the item's index and
 * the new size.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component_chat.R;
import com.galveza.component_chat.models.SocialObject;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

public class SocialSelectAdapter extends BaseRecyclerAdapter<SocialSelectAdapter.SelectedMemberHolder> {
    public final List<SocialObject> objects;
    public final List<SocialObject> remaining;
    public final Context context;
    /**
     * Optional; removals still happen when it is null, and only the callback is skipped.
     */
    public RemoveListener listener;

    public SocialSelectAdapter(Context context, List<SocialObject> items) {
        this.context = context;
        objects = items;
        // remaining and objects are the same list, so removing from one shrinks the other and the
        // caller's list too.
        this.remaining = items;
    }

    /**
     * Removes by object, then redraws everything so positions captured by older binds are
     * refreshed.
     */
    private void removeItem(SocialObject object, int index, View view) {
        // remove(Object) drops the first element equal to object, so with duplicate entries each
        // tap removes one; for example, with A, B and C, tapping B's remove gives onItemRemoved(1,
        // 2).
        remaining.remove(object);
        notifyDataSetChanged();
        if (listener != null) {
            // Passes the bind-time index of the removed item and the size left after removal.
            listener.onItemRemoved(index, remaining.size());
        }
    }

    @NonNull
    @Override
    public SelectedMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedMemberHolder(LayoutInflater.from(context)
                .inflate(R.layout.qy_chat_item_chat_object_remove, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull SelectedMemberHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        // The remove tap carries the object as well as the position, so it deletes the right item
        // even though the index it reports comes from this bind.
        SocialObject object = objects.get(position);
        holder.removeButton.setOnClickListener(v -> removeItem(object, position, v));
        holder.name.setText(TextUtils.isEmpty(object.name) ? "" : object.name);
        // Every entry, groups included, gets the user placeholder while its avatar loads.
        Glide.with(context).load(object.avatar).circleCrop().placeholder(R.drawable.user_circle)
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }


    /**
     * Views are found once per holder in qy_chat_item_chat_object_remove.
     */
    public static class SelectedMemberHolder extends BaseHolder {
        public View removeButton;
        public ImageView avatar;
        public TextView name;

        public SelectedMemberHolder(View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_remove);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
        }
    }

    public interface RemoveListener {
        /**
         * The first argument receives the removed item's index, not a count.
         */
        void onItemRemoved(int removedIndex, int remainSize);
    }
}
