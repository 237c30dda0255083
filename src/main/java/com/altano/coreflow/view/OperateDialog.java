/*
 * Bottom sheet that lists operations by title. Tapping one closes the sheet and hands that
 * operation to the listener, while the close button only dismisses. Callers must assign operates
 * before calling initViews, because the adapter keeps the list reference it receives at that
 * point. The listener may be set at any time before a tap.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.view.MaxHeightRecyclerView;
import com.altano.coreflow.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.flowbase.model.Operate;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OperateDialog extends BottomSheetDialog implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    public OnOperateSelectedListener listener;
    public MaxHeightRecyclerView operateList;
    public View closeButton;
    /**
     * The adapter shares this list, so the positions reported by item clicks index straight into
     * it.
     */
    public List<Operate> operates;
    public OperateAdapter adapter;

    public interface OnOperateSelectedListener {
        void onOperateSelected(Operate operate);
    }

    public static class OperateViewHolder extends BaseHolder {
        public TextView titleView;

        public OperateViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.operate_title);
        }
    }

    public static class OperateAdapter extends BaseRecyclerAdapter {
        public List<Operate> operates;
        public Context context;

        public OperateAdapter(Context context, List<Operate> operates) {
            this.context = context;
            this.operates = operates;
            // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
            if (this.operates == null) {
                this.operates = new ArrayList<>();
            }
        }

        /**
         * Both generic overrides route to this typed binding, which runs the base class binding
         * first and then shows the operation's title.
         */
        public void onBindViewHolder(@NonNull OperateViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            Operate operate = operates.get(position);
            viewHolder.titleView.setText(operate.title);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_operate, parent, false);
            return new OperateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast is valid because onCreateViewHolder only ever creates an OperateViewHolder.
            onBindViewHolder((OperateViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            onBindViewHolder((OperateViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return operates.size();
        }
    }

    public OperateDialog(@NonNull Context context) {
        // Uses the bottom dialog style; the views exist only after initViews has been called.
        super(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert_Bottom);
    }

    public OperateDialog initViews() {
        setContentView(R.layout.dialog_operate);
        this.operateList = findViewById(R.id.operate_list);
        this.closeButton = findViewById(R.id.close_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        operateList.setLayoutManager(layoutManager);
        // Passes the current operates list, so assigning a new list afterwards does not reach this
        // adapter.
        this.adapter = new OperateAdapter(getContext(), operates);
        adapter.setOnItemClickListener(this);
        operateList.setAdapter(adapter);

        // The close button and the item clicks both report to this dialog itself.
        closeButton.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
        // The sheet is dismissed first, so it is already closing when the listener is called.
        this.dismiss();
        // If operates was null at initViews, the adapter had no rows, so no click can reach this
        // line.
        Operate operate = operates.get(position);
        if (listener != null) {
            listener.onOperateSelected(operate);
        }
    }
}
