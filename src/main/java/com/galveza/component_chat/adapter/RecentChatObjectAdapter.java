/*
 * Lists recent chat targets (SocialObject) for an address-book fragment, each row with an optional
 * checkbox, a name and a round avatar. The fragment supplies the multi-select mode, the current
 * selection and the listener that gets add and remove calls when a checkbox is toggled. The list
 * is held by reference, so the owner changes it and then notifies this adapter.
 */
package com.galveza.component_chat.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galveza.component_chat.R;
import com.galveza.component_chat.core.BaseAddressFragment;
import com.galveza.component_chat.models.SocialObject;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class RecentChatObjectAdapter extends BaseRecyclerAdapter<RecentChatObjectAdapter.ChatObjectHolder> {

    /**
     * This is the caller's list, not a copy, so getItemCount and each bind read it live.
     */
    public final List<SocialObject> objects;
    /**
     * Supplies the Glide lifecycle, the inflation context, the mode, the selection state and the
     * listener.
     */
    public final BaseAddressFragment fragment;

    public RecentChatObjectAdapter(BaseAddressFragment fragment, List<SocialObject> items) {
        this.fragment = fragment;
        objects = items;
    }

    @NonNull
    @Override
    public ChatObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the fragment's activity, so the fragment must be attached when holders are
        // created.
        return new ChatObjectHolder(LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.qy_chat_item_chat_object, parent, false));
    }

    /**
     * Reports the toggle to the fragment's listener; with no listener set the check change is only
     * visual.
     */
    private void onItemChecked(int position, CompoundButton v, boolean open) {
        if (fragment.getListener() != null) {
            BaseAddressFragment.FragmentChangeListener listener = fragment.getListener();
            // open is the new checked state: false removes the item from the selection and true
            // adds it.
            if (!open) {
                listener.removeParmsToSelectList(objects.get(position));
            } else {
                listener.addParmsToSelectList(objects.get(position));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatObjectHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        super.onBindViewHolder(holder, position);
        SocialObject object = objects.get(position);
        // The checkbox is hidden outside multi-select mode, but its checked state is still set
        // below.
        holder.selector.setVisibility(fragment.isMultiMode() ? View.VISIBLE : View.GONE);
        // The old listener is cleared before setChecked so restoring the selected state on a
        // recycled holder does not fire add or remove for the wrong item.
        holder.selector.setOnCheckedChangeListener(null);
        holder.selector.setChecked(fragment.isItemSelect(object));
        // A null or empty name shows as blank text.
        holder.name.setText(TextUtils.isEmpty(object.name) ? "" : object.name);
        // Compares enum names, so groups get the group placeholder and every other type gets the
        // user placeholder.
        int dr = SocialObject.ObjectType.GROUP.name().equals(object.type.name())
                ? R.drawable.rc_default_group_portrait : R.drawable.user_circle;
        // Binding the load to the fragment ties it to the fragment's lifecycle; the cast is needed
        // because RequestBuilder is used here without a type argument.
        RequestBuilder request = Glide.with(fragment).load(object.avatar).circleCrop();
        ((RequestBuilder) request.placeholder(dr)).into(holder.avatar);
        // The listener captures the bind-time position; it is reset on each bind so it matches the
        // current item.
        holder.selector.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(position, buttonView, isChecked));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Views are looked up once per holder, and these ids must exist in qy_chat_item_chat_object.
     */
    public static class ChatObjectHolder extends BaseHolder {
        public CheckBox selector;
        public ImageView avatar;
        public TextView name;

        public ChatObjectHolder(View itemView) {
            super(itemView);
            selector = itemView.findViewById(R.id.item_selector);
            avatar = itemView.findViewById(R.id.item_avatar);
            name = itemView.findViewById(R.id.item_name);
        }
    }
}
