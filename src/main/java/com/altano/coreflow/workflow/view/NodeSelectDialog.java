/*
 * Shows a modal list of nodes so the user can pick one. Constructing the object copies the items,
 * builds and shows the dialog at once, and wires its controls. Tapping a row only moves
 * selectedIndex and rebinds the list. Confirm reports that index, while cancel and the close icon
 * report a cancel, and all three dismiss first. The listener is read at click time, so it can be
 * assigned after construction.
 */
package com.altano.coreflow.workflow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowExtraResourceIds;
import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import app.icon.IconManager;

import java.util.ArrayList;
import java.util.List;

public class NodeSelectDialog {

    public Context context;
    public List<NodeItem> items = new ArrayList<>();
    public AlertDialog dialog;
    /**
     * Starts at 0, so the first row is drawn as selected before any tap, and confirming without a
     * tap reports 0.
     */
    public int selectedIndex = 0;
    public RecyclerView recyclerView;
    public Button cancelButton;
    public Button confirmButton;
    public IconTextView closeIcon;

    public NodeSelectListener listener;


    /**
     * The list is copied, so later changes to nodeItems do not reach the dialog. The dialog is
     * already showing on return unless it had no window.
     */
    public NodeSelectDialog(Context context, List<NodeItem> nodeItems) {
        this.context = context;
        this.items.clear();
        this.items.addAll(nodeItems);

        setupDialog();
    }

    /**
     * Does nothing if the dialog is absent or already hidden, so each control calls it before its
     * callback.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public final void setupDialog() {
        dialog = new AlertDialog.Builder(context, CoreFlowExtraResourceIds.resIdAltB).create();
        Window window = dialog.getWindow();
        // Without a window nothing is shown and the view fields stay null.
        if (window == null) {
            return;
        }
        dialog.show();
        // Not cancelable, so back presses and outside touches do not close it; only the three
        // controls below do.
        dialog.setCancelable(false);
        // The layout is set after show(), so it replaces the content the dialog installs when it
        // is first shown.
        window.setContentView(R.layout.ft_process_node_select);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        closeIcon = dialog.findViewById(R.id.close_icon);

        TextView tvContent = (TextView) window.findViewById(R.id.tv_content);

        recyclerView = (RecyclerView) window.findViewById(R.id.recycler_view);
        cancelButton = (Button) window.findViewById(R.id.cancel_button);
        confirmButton = (Button) window.findViewById(R.id.confirm_button);

        closeIcon.setText(IconManager.resetLoader().getIcon("关闭"));


        // The adapter holds its own copy of the items.
        NodeAdapter adapter = new NodeAdapter(items, context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In all three handlers, dismissal comes before the callback.
                dismissDialog();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onNodeSelected(selectedIndex);
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static class NodeItem {
        // 节点ID
        public String nodeId;
        // 节点名
        public String nodeName;
    }

    public interface NodeSelectListener {
        void onNodeSelected(int index);

        void onCancel();
    }


    /**
     * Row holder that caches the selection icon and the label.
     */
    public class NodeViewHolder extends BaseHolder {
        public IconTextView icon;
        public TextView label;

        public NodeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.label);
        }
    }

    public class NodeAdapter extends BaseRecyclerAdapter<NodeViewHolder> {
        public List<NodeItem> items = new ArrayList<>();

        public Context context;

        public NodeAdapter(List<NodeItem> options, Context context) {
            this.items.clear();
            this.items.addAll(options);
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        @NonNull
        public NodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.ft_process_node_select_item, parent, false);
            NodeViewHolder viewHolder = new NodeViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(NodeViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A new listener is set on each bind and captures this row's position; a tap stores
            // that position in the dialog's selectedIndex.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // Rebinding every row repaints the previously selected row as unselected and
                    // the tapped row as selected.
                    notifyDataSetChanged();
                }
            });
            final NodeItem item = items.get(position);

            holder.label.setText(item.nodeName);

            // The selected row gets the highlight colour on both label and icon, plus the selected
            // icon; every other row gets the plain colour and the unselected icon. Both branches
            // set all three values because holders are reused.
            if (selectedIndex == position) {
                holder.label.setTextColor(context.getResources().getColor(R.color.ft_pre_view_color));
                holder.icon.setText(IconManager.resetLoader().getIcon("选中"));
                holder.icon.setTextColor(context.getResources().getColor(R.color.ft_pre_view_color));
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.jsd_pc_left_arrow));
                holder.icon.setText(IconManager.resetLoader().getIcon("未选中"));
                holder.icon.setTextColor(context.getResources().getColor(R.color.jsd_pc_left_arrow));
            }
        }
    }

}
