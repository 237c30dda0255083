/*
 * Shows each string as the icon-font glyph that IconManager returns when that string is used as
 * the key, with one IconTextLayoutBinding row per entry. The list is kept by reference and read
 * for both the count and binding.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.databinding.IconTextLayoutBinding;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.List;

public class StringItemAdapter extends BaseRecyclerAdapter {

    public List<String> texts;

    public StringItemAdapter(Context context, List<String> texts) {
        this.texts = texts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new StringItemHolder(IconTextLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StringItemHolder holderItem = (StringItemHolder) holder;

        String item = texts.get(position);
        // The string itself is the lookup key; for example, the entry at position 2 is passed
        // unchanged to getIcon and the result is shown as the row's text.
        String s = IconManager.resetLoader().getIcon(item);
        holderItem.textView.setText(s);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast steers overload resolution to the BaseHolder version above; any other holder
        // type throws ClassCastException.
        onBindViewHolder((StringItemHolder) holder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id follows its index in the list.
        return position;
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public static class StringItemHolder extends BaseHolder {
        public IconTextView textView;

        public StringItemHolder(@NonNull IconTextLayoutBinding binding) {
            super(binding.getRootLayout());
            textView = binding.iconView;
        }
    }
}
