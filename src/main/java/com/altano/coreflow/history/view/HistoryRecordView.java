/*
 * Renders one block of an expanded history entry by inflating one of two layouts into itself. A
 * table gets a layout with a heading and a list of changed fields. A null table gets a title-only
 * layout.
 */
package com.altano.coreflow.history.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.altano.coreflow.databinding.RecyclerTextBinding;
import com.altano.coreflow.databinding.RelativeTextBinding;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.entity.HistoryRecordBean;

public class HistoryRecordView extends RelativeLayout {
    public RecyclerTextBinding binding;
    public RelativeTextBinding fieldBinding;
    public boolean single = false;

    public HistoryRecordView(Context context) {
        super(context);
    }

    public void bind(HistoryRecordBean.TableBean bean, String title, String channel, boolean single) {
        this.single = single;
        if (bean != null) {
            View inflate = View.inflate(getContext(), CoreFlowResourceIds.historyRecordTable, this);
            binding = RecyclerTextBinding.bind(inflate);
            // The table-name heading shows only when there are several tables and the name is
            // non-empty. For example, a single named table gives single true and a hidden heading.
            if (!single && bean.getTableName() != null && !bean.getTableName().isEmpty()) {
                binding.emptyView.setVisibility(VISIBLE);
            } else {
                binding.emptyView.setVisibility(GONE);
            }
            binding.emptyView.setText(bean.getTableName());

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Rows are laid out vertically by FieldsAdapter, one per field.
            FieldsAdapter fieldsAdapter = new FieldsAdapter(bean.getFields(), getContext());
            binding.recyclerView.setAdapter(fieldsAdapter);
            return;
        }

        View inflate = View.inflate(getContext(), CoreFlowResourceIds.historyRecordTitle, this);

        fieldBinding = RelativeTextBinding.bind(inflate);
        // An empty title hides the whole title layout, leaving the view blank.
        if (TextUtils.isEmpty(title)) {
            fieldBinding.listLayout.setVisibility(GONE);
            return;
        }

        fieldBinding.listLayout.setVisibility(VISIBLE);
        fieldBinding.textView.setText(title);
    }
}
