/*
 * Bottom sheet that lists choices for adding a slave entry, each shown by name. Tapping one closes
 * the sheet and passes that entry to the listener. Rows get rounded backgrounds by position so the
 * list reads as one grouped card, and a divider decoration separates the rows. slaves must be
 * assigned before initViews, because the adapter keeps that list reference.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.R;
import com.altano.coreflow.entity.SlaveAddModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SlaveAddDialog extends BottomSheetDialog implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    public OnSlaveSelectedListener listener;
    public RecyclerView recyclerView;
    public View closeButton;
    /**
     * This is the same list object the adapter reads, so item click positions index into it
     * directly.
     */
    public List<SlaveAddModel> slaves;
    public SlaveAdapter adapter;

    public interface OnSlaveSelectedListener {
        void onSlaveSelected(SlaveAddModel bean);
    }

    public static class SlaveViewHolder extends BaseHolder {
        public TextView nameView;

        public SlaveViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_view);
        }
    }

    public static class SlaveAdapter extends BaseRecyclerAdapter {
        public List<SlaveAddModel> slaves;
        public Context context;

        public SlaveAdapter(Context context, List<SlaveAddModel> slaves) {
            this.context = context;
            this.slaves = slaves;
            // A null list becomes an empty one, which gives zero rows.
            if (this.slaves == null) {
                this.slaves = new ArrayList<>();
            }
        }

        public void onBindViewHolder(@NonNull SlaveViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            SlaveAddModel bean = slaves.get(position);

            // Corner choice: a single row is rounded on all sides, the first of several rows is
            // rounded on top, the last on the bottom, and any row between has square corners.
            // Example: with 4 rows, row 0 is top, rows 1 and 2 are square, and row 3 is bottom;
            // with 2 rows, row 0 is top and row 1 is bottom.
            int slaveCount = slaves.size();
            if (slaveCount == 1) {
                viewHolder.nameView.setBackgroundResource(R.drawable.bg_shape_white_corner_all_5);
            } else if (slaveCount >= 2) {
                if (position == 0) {
                    viewHolder.nameView.setBackgroundResource(R.drawable.bg_shape_white_corner_top_5);
                } else if (slaveCount <= 2 || position == slaveCount - 1) {
                    viewHolder.nameView.setBackgroundResource(R.drawable.bg_shape_white_corner_bottom_5);
                } else {
                    viewHolder.nameView.setBackgroundResource(R.drawable.bg_shape_white_corner_0_5);
                }
            }

            // -1 marks that no string resource is set, so the plain name text is used instead.
            if(bean.getNameResId() != -1){
                viewHolder.nameView.setText(bean.getNameResId());
            }else{
                viewHolder.nameView.setText(bean.getName());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
            return new SlaveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates a SlaveViewHolder.
            onBindViewHolder((SlaveViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            onBindViewHolder((SlaveViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return slaves.size();
        }
    }

    public SlaveAddDialog(@NonNull Context context) {
        // The views and the adapter exist only after initViews has run.
        super(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert_Bottom);
    }

    public SlaveAddDialog initViews() {
        setContentView(R.layout.dialog_slave_add);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.closeButton = findViewById(R.id.close_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        OptionalLastDividerItemDecoration itemDecoration = new OptionalLastDividerItemDecoration(getContext(), layoutManager.getOrientation(), false);
        // The divider drawable is loaded without a theme and given to the decoration before the
        // decoration is attached.
        Drawable divider = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.divider, null);
        itemDecoration.setDivider(divider);
        recyclerView.addItemDecoration(itemDecoration);
        // Receives the slaves list as it is at this moment, so assign the list before this call.
        this.adapter = new SlaveAdapter(getContext(), slaves);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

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
        // The sheet is dismissed first, and then the chosen entry goes to the listener if one is
        // set.
        this.dismiss();
        SlaveAddModel bean = slaves.get(position);
        if (listener != null) {
            listener.onSlaveSelected(bean);
        }
    }
}
