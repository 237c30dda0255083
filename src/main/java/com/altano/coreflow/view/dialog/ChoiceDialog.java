/*
 * Shows a single-choice list in an AlertDialog whose window content is swapped for a layout with a
 * RecyclerView and cancel and confirm buttons. The constructor shows the dialog at once,
 * preselects the first item when the list is non-empty, and wires all clicks. Tapping a row
 * toggles selectedIndex and rebinds the old and new rows so their icons follow the selection.
 * Confirm dismisses and hands the chosen string, or null when nothing is selected, to the
 * listener. The adapter reads items and selectedIndex from the enclosing dialog and trims a prefix
 * from the label for display only.
 */
package com.altano.coreflow.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.R;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class ChoiceDialog {
    /**
     * -1 means no selection; the confirm handler turns it into a null result.
     */
    public int selectedIndex = -1;
    public List<String> items;

    public AlertDialog dialog;
    public RecyclerView recyclerView;
    public TextView cancelButton;
    public TextView confirmButton;

    public final void onCancelClick(View view) {
        dialog.dismiss();
    }

    public final void onConfirmClick(List<String> items, View view) {
        dialog.dismiss();
        // The full stored string is reported, including any prefix the row label hides.
        String item = this.selectedIndex != -1 ? items.get(this.selectedIndex) : null;
        if(listener != null) {
            listener.onSelect(item);
        }
    }
    /**
     * Tapping the selected row clears the selection, so with row 2 selected, tapping 2 gives -1
     * and redraws row 2. Tapping row 4 instead sets 4 and redraws rows 2 and 4.
     */
    private void onItemClick(ItemAdapter adapter, View view, int position, RecyclerView.ViewHolder holder) {
        int lastIndex = this.selectedIndex;
        if(lastIndex == position) {
            this.selectedIndex = -1;
        } else {
            this.selectedIndex = position;
            adapter.notifyItemChanged(lastIndex);
        }
        adapter.notifyItemChanged(position);
    }


    public ChoiceDialog(final Context context, List<String> items, OnSelectListener listener) {
        this.items = items;
        this.listener = listener;

        if(!CollectionUtil.isEmpty(items)) {
            // A null or empty list keeps -1, so confirming reports null.
            selectedIndex = 0;
        }
        dialog = new AlertDialog.Builder(context, R.style.coreflow_AlertDialogA).create();
        // An editable view set before show keeps the framework from blocking the input method for
        // this window; the content is replaced right after.
        dialog.setView(new EditText(context));
        dialog.show();
        // The window content is set only after show(), because showing builds the dialog's own
        // layout, which would replace anything set earlier.
        Window window = dialog.getWindow();

        window.setContentView(R.layout.coreflow_layout_dialog_choice);

        recyclerView = window.findViewById(R.id.coreflow_choice_list);
        cancelButton = window.findViewById(R.id.coreflow_choice_cancel);
        confirmButton = window.findViewById(R.id.coreflow_choice_confirm);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(llm);
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        // The lambda captures the adapter so onItemClick can notify the rows whose selection
        // changed.
        adapter.setOnItemClickListener((view, position, holder)->this.onItemClick(adapter, view, position, holder));
        cancelButton.setOnClickListener(this:: onCancelClick);
        // This uses the constructor's list, which is the same list as the field unless the field
        // is later reassigned.
        confirmButton.setOnClickListener(view->this.onConfirmClick(items, view));
    }

    public OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(String item);
    }

    public class ItemAdapter extends BaseRecyclerAdapter<ChoiceDialog.ItemHolder> {

        @NonNull
        @Override
        public ChoiceDialog.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coreflow_layout_choice_item, parent, false);
            return new ChoiceDialog.ItemHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull ChoiceDialog.ItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            String text = ChoiceDialog.this.items.get(position);
            // Only the text up to and including the first underscore is dropped, so "a_b_c" shows
            // as "b_c".
            if(!TextUtils.isEmpty(text) && text.contains("_")) {
                //去掉第一个下划线及其之前的前缀
                text = text.substring(text.indexOf("_") + 1);
            }
            // The icon depends only on selectedIndex, which is why onItemClick must rebind the
            // affected rows.
            holder.iconView.setImageResource(position == selectedIndex ? R.drawable.coreflow_ic_selected_item: R.drawable.coreflow_ic_unselect_item);
            holder.labelView.setText(text);
        }

        @Override
        public int getItemCount() {
            // items must be non-null here, even though the constructor accepts an empty or null
            // list.
            return ChoiceDialog.this.items.size();
        }
    }

    public static class ItemHolder extends BaseHolder {
        public ImageView iconView;
        public TextView labelView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.coreflow_choice_item_icon);
            labelView = itemView.findViewById(R.id.coreflow_choice_item_label);
        }
    }
}
