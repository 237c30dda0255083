/*
 * Shows the switch presets in a RecyclerView, one row per bean with its name and type. Row taps
 * and long presses are forwarded to a single listener set by the activity. The list is held by
 * reference, so the adapter reflects whatever the caller puts in it.
 */
package com.android.ayplatform.doraemonkit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DoraemonKitSwitchItemBinding;

import java.util.List;

public class DoraemonKitSwitchAdapter extends RecyclerView.Adapter<DoraemonKitSwitchAdapter.DoraemonKitSwitchViewHolder> {
    private final List<DoraemonKitSwitchBean> mDataList;
    private OnDoraemonKitSwitchItemClickListener doraemonKitSwitchItemClickListener;

    public DoraemonKitSwitchAdapter(List<DoraemonKitSwitchBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mDataList == null ? 0 :mDataList.size();
    }

    public void setOnDoraemonKitSwitchItemClickListener(OnDoraemonKitSwitchItemClickListener listener) {
        doraemonKitSwitchItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(DoraemonKitSwitchViewHolder holder, int position) {
        holder.binding.doraemonItemNametv.setText(mDataList.get(position).getName());
        holder.binding.doraemonItemTypeTv.setText(mDataList.get(position).getType());
    }

    @NonNull
    @Override
    public DoraemonKitSwitchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        DoraemonKitSwitchItemBinding binding = DoraemonKitSwitchItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new DoraemonKitSwitchViewHolder(binding);
    }

    /**
     * The holder is not static, so each one reads the adapter's current listener at click time; a
     * listener set after rows exist still works.
     */
    public class DoraemonKitSwitchViewHolder extends RecyclerView.ViewHolder {
        private final DoraemonKitSwitchItemBinding binding;

        public DoraemonKitSwitchViewHolder(DoraemonKitSwitchItemBinding itemBinding) {
            super(itemBinding.getRoot());
            binding = itemBinding;
            binding.getRoot().setOnClickListener(view -> onItemClicked(view));
            binding.getRoot().setOnLongClickListener(view -> onItemLongClicked(view));
        }

        private void onItemClicked(View view) {
            if (doraemonKitSwitchItemClickListener != null) {
                // getAdapterPosition gives the row's current place in the adapter, not necessarily
                // the position it was bound with.
                doraemonKitSwitchItemClickListener.onItemClick(getAdapterPosition());
            }
        }

        private boolean onItemLongClicked(View view) {
            if (doraemonKitSwitchItemClickListener != null) {
                doraemonKitSwitchItemClickListener.onItemLongClick(getAdapterPosition());
                // Returning true consumes the long press, so no plain click follows. With no
                // listener it returns false and normal click handling goes on.
                return true;
            }
            return false;
        }
    }

    public interface OnDoraemonKitSwitchItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
