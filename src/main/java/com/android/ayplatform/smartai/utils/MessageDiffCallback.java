/*
 * Tells RecyclerView's DiffUtil how two snapshots of message items relate. Items match when their
 * content, type and last-flag are all equal, and every match is then reported as changed.
 */
package com.android.ayplatform.smartai.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.android.ayplatform.smartai.data.AiMessageItem;

import java.util.List;

public class MessageDiffCallback extends DiffUtil.Callback {
    public List<AiMessageItem> oldList;
    public List<AiMessageItem> newList;

    public MessageDiffCallback(List<AiMessageItem> oldList, List<AiMessageItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the content text plus type plus isLast. A message whose text grows, or that
        // stops being last, therefore counts as removed and reinserted rather than updated.
        return oldList.get(oldItemPosition).getContent().equals(newList.get(newItemPosition).getContent())
                && oldList.get(oldItemPosition).getType() == newList.get(newItemPosition).getType()
                && oldList.get(oldItemPosition).isLast() == newList.get(newItemPosition).isLast();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so DiffUtil dispatches a change for each matched pair and the adapter
        // rebinds it.
        return false;
    }
}
