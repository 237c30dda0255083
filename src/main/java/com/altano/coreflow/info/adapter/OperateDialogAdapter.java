/*
 * Backs the list inside the label operation sheet, one row per InfoLabelOperateModel showing its
 * name. When listener is set before binding, each row gets an OperateDialogItemClickListener
 * holding this adapter and the row position, which reads listener and items back when tapped.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.InfoLabelOperateModel;

import java.util.ArrayList;
import java.util.List;

public class OperateDialogAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; OperateDialogItemClickListener casts it to LabelOperateClickListener to
     * reach the presenter and the dialog.
     */
    public interface OperateDialogCallback {
    }

    public Context context;
    public List<InfoLabelOperateModel> items;

    /**
     * Rows bound while this is null get no click handler, so it must be assigned before the list
     * binds.
     */
    public OperateDialogCallback listener;


    public OperateDialogAdapter(Context context, List<InfoLabelOperateModel> items) {
        this.items = items;
        this.context = context;
        ensureItems();
    }

    /**
     * A null list becomes empty, so getItemCount and binding can rely on a non-null list after
     * construction.
     */
    public final void ensureItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(CoreFlowResourceIds.itemLabelOperate, parent, false);
        return new OperateDialogHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OperateDialogHolder viewHolder = (OperateDialogHolder) holder;
        if (listener != null) {
            // The position is captured at bind time, not looked up on click.
            viewHolder.itemView.setOnClickListener(new OperateDialogItemClickListener(this, position));
        }
        InfoLabelOperateModel operate = items.get(position);
        viewHolder.textView.setText(operate.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OperateDialogHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public OperateDialogHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(ViewIds.labelOperateName);
        }
    }

}
