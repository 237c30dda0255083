/*
 * Shows a record's change history, one InfoHistoryModifierView per InfoHistory entry. Each view is
 * built in code and receives the whole list, its own entry and its position when bound. There is a
 * single row type, and the holder only keeps a typed reference to its view.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.info.model.InfoHistory;
import com.altano.coreflow.info.view.InfoHistoryModifierView;

import java.util.List;

public class InfoHistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<InfoHistory> histories;

    public InfoHistoryAdapter(Context context, List<InfoHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout is inflated. The row view is created directly with the adapter's context.
        return new InfoHistoryAdapter.InfoHistoryHolder(new InfoHistoryModifierView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoHistoryModifierView modifierView = ((InfoHistoryAdapter.InfoHistoryHolder) holder).modifierView;
        InfoHistory data = histories.get(position);
        // Besides its own entry, the view also gets the full list and its index.
        modifierView.bindData(histories, data, position);
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class InfoHistoryHolder extends RecyclerView.ViewHolder {
        public InfoHistoryModifierView modifierView;

        public InfoHistoryHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an InfoHistoryModifierView.
            modifierView = (InfoHistoryModifierView) itemView;
        }
    }

}
