/*
 * Shows attachment paths as rows, each with a derived file name, an icon and a remove button, and
 * deletes a row when its button is tapped. setItems replaces the whole list at once. Removal goes
 * through the listener, which must be an AttachUploadFragment: the path leaves the fragment's full
 * items and the shown items of the fragment's adapter, and only that row is notified.
 */
package com.altano.coreflow.workflow.datasource.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.databinding.RelativeIconBinding;
import com.altano.coreflow.util.AttachDatasourceUtil;
import com.altano.coreflow.workflow.datasource.AttachUploadFragment;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectedAttachAdapter extends BaseRecyclerAdapter {

    public List<String> items = new ArrayList<>();
    public RemoveListener listener;

    /**
     * The context is not kept.
     */
    public SelectedAttachAdapter(Context context){

    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show here.
     * Empty input leaves the list empty.
     */
    public void setItems(List<String> items){
        this.items.clear();
        if (!CollectionUtil.isEmpty(items)){
            this.items.addAll(items);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.relative_icon, parent, false);
        RelativeIconBinding binding = RelativeIconBinding.bind(itemView);
        return new SelectedItemHolder(binding);
    }

    public void onBindViewHolder(@NonNull SelectedItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String path = items.get(position);
        String name = "";
        // Uses the same naming as the nested value list, the text after the first underscore, so
        // "34_photo.png" shows as "photo.png".
        if (TextUtils.isEmpty(path)){
        } else if (path.contains("_")){
            name = path.substring(path.indexOf("_") + 1);
        }else{
            name = path;
        }
        holder.nameText.setCompoundDrawablesWithIntrinsicBounds(AttachDatasourceUtil.getAttachDrawable(name), 0, 0, 0);
        holder.nameText.setText(name);
        holder.removeIcon.setOnClickListener(v -> onRemoveClick(path, v));
    }

    public final void onRemoveClick(String item, View v){
        if (listener != null){
            // 监听者为上传页，同时移除其数据和列表项
            AttachUploadFragment fragment = (AttachUploadFragment) listener;
            fragment.items.remove(item);
            List<String> adapterItems = fragment.adapter.items;
            int removeIndex = adapterItems.indexOf(item);
            adapterItems.remove(removeIndex);
            fragment.adapter.notifyItemRemoved(removeIndex);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SelectedItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((SelectedItemHolder) holder, position);
    }

    /**
     * Declares no methods. Implementing it marks the listener that onRemoveClick casts to
     * AttachUploadFragment.
     */
    public interface RemoveListener{
    }

    public static class SelectedItemHolder extends BaseHolder {

        public TextView nameText;
        public IconTextView removeIcon;

        public SelectedItemHolder(RelativeIconBinding binding) {
            super(binding.getRootLayout());
            nameText = binding.titleView;
            removeIcon = binding.iconView;
        }

    }
}
