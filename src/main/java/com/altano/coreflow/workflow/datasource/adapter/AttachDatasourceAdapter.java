/*
 * Shows datasource records as rows, each with up to three labelled fields and a nested list of
 * attachment values the user can tick. onBindViewHolder builds a fresh AttachValueAdapter for each
 * row from the record's attach field values and its selectValue. It wires taps on a value to
 * onItemSelected and the row check icon to toggleCheck. Both handlers change the model's check
 * flag and selectValue, rebind the affected rows and then notify the SelectChangeListener.
 * showCheck picks the mode: when false, a selection in one record clears another checked record;
 * when true, records keep their own selections.
 */
package com.altano.coreflow.workflow.datasource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.databinding.AttachDatasourceItemBinding;
import com.altano.coreflow.view.NoScrollListView;
import com.altano.coreflow.workflow.model.AttachDatasourceModel;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttachDatasourceAdapter extends BaseRecyclerAdapter {

    /**
     * False means single-selection mode with the row check icon hidden. True means multi-selection
     * with the icon shown.
     */
    public boolean showCheck;
    public List<AttachDatasourceModel> models = new ArrayList<>();
    public Context context;
    public SelectChangeListener listener;

    public AttachDatasourceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attach_datasource_item, parent, false);
        AttachDatasourceItemBinding binding = AttachDatasourceItemBinding.bind(itemView);
        return new AttachViewHolder(binding);
    }

    /**
     * Reached through the two generic onBindViewHolder overrides, which cast the holder to
     * AttachViewHolder.
     */
    public void onBindViewHolder(@NonNull AttachViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AttachDatasourceModel model = models.get(position);
        List<AttachDatasourceModel.ShowField> list = model.getShowFieldList();
        int size = list.size();
        // Rows show at most the first three show fields. Every slot is set to visible or gone on
        // each bind, because holders are reused and may still carry an earlier row's state.
        if (size == 0) {
            holder.field1Layout.setVisibility(View.GONE);
            holder.field2Layout.setVisibility(View.GONE);
            holder.field3Layout.setVisibility(View.GONE);
        } else {
            AttachDatasourceModel.ShowField showField = list.get(0);
            // 第一个字段
            holder.field1Layout.setVisibility(View.VISIBLE);
            holder.field1Name.setText(context.getString(R.string.field_name_format, showField.getFieldName()));
            // Only the first value of a show field is displayed.
            holder.field1Value.setText(showField.getValue().get(0));
            // 第二个字段
            if (size > 1) {
                showField = list.get(1);
                holder.field2Layout.setVisibility(View.VISIBLE);
                holder.field2Name.setText(context.getString(R.string.field_name_format, showField.getFieldName()));
                holder.field2Value.setText(showField.getValue().get(0));
            } else {
                holder.field2Layout.setVisibility(View.GONE);
            }

            // 第三个字段
            if (size > 2) {
                showField = list.get(2);
                holder.field3Layout.setVisibility(View.VISIBLE);
                holder.field3Name.setText(context.getString(R.string.field_name_format, showField.getFieldName()));
                holder.field3Value.setText(showField.getValue().get(0));
            } else {
                holder.field3Layout.setVisibility(View.GONE);
            }
        }
        AttachDatasourceModel.ShowField attachField = model.getAttachField();
        // A new nested adapter is built on every bind, so the row's checkmarks reflect the model's
        // current selectValue. The nested list keeps no state between binds.
        AttachValueAdapter adapter = new AttachValueAdapter(context);
        List<String> value = attachField.getValue();
        if (!CollectionUtil.isEmpty(value)) {
            adapter.items.addAll(value);
        }
        List<String> selectValue = model.getSelectValue();
        if (!CollectionUtil.isEmpty(selectValue)) {
            adapter.checkedItems.addAll(selectValue);
        }
        holder.attachList.setAdapter(adapter);
        // position is captured at bind time, and onItemSelected later uses it to rebind this row.
        holder.attachList.setOnItemClickListener((parent, view, position1, id) ->
                onItemSelected(model, attachField, position, parent, view, position1, id));

        // Only in multi-selection mode can a whole record be checked or cleared at once through
        // the icon.
        if (showCheck) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(model.isCheck() ? R.drawable.ic_list_checked : R.drawable.ic_list_check);
            holder.checkIcon.setOnClickListener(v -> toggleCheck(model, position, v));
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * parentPos is the record's row, and position is the tapped value's index inside the nested
     * list. name is the value string at that index.
     */
    private void onItemSelected(AttachDatasourceModel model, AttachDatasourceModel.ShowField showField, int parentPos, AdapterView parent, View view, int position, long id) {
        List<String> selectValue = model.getSelectValue();
        String name = showField.getValue().get(position);
        if (!showCheck) {
            // 单选
            int pos = -1;
            // Single mode: finds the first other checked record, unchecks it and empties its
            // selection, then stops. Only that one record is cleared.
            for (int i = 0, size = models.size(); i < size; i++) {
                AttachDatasourceModel m = models.get(i);
                if (!m.equals(model)) {
                    if (m.isCheck()) {
                        pos = i;
                        m.setCheck(false);
                        m.getSelectValue().clear();
                        break;
                    }
                }
            }
            // Example: record A at index 0 holds [x] and the user taps y in record B. A is cleared
            // and rebound, and B gets y added and becomes checked.
            if (pos != -1) {
                notifyItemChanged(pos);

                selectValue.add(name);
                model.setCheck(true);
            } else {
                // No other record was checked. Tapping the already selected value clears the
                // record, and tapping another value replaces it, so B holding [y] and tapped on z
                // ends with [z].
                if (!CollectionUtil.isEmpty(selectValue)) {
                    // 取消选中
                    boolean isSelected = selectValue.contains(name);
                    selectValue.clear();
                    if (isSelected) {
                        model.setCheck(false);
                    } else {
                        selectValue.add(name);
                        model.setCheck(true);
                    }
                } else {
                    // 重新选中
                    selectValue.add(name);
                    model.setCheck(true);
                }
            }
        } else {
            // Multi mode toggles the tapped value, and the record stays checked while any value is
            // selected. For example, [x] tapped on x becomes [] and the record is unchecked.
            if (selectValue.contains(name)) {
                selectValue.remove(name);
            } else {
                selectValue.add(name);
            }
            model.setCheck(!CollectionUtil.isEmpty(selectValue));
        }
        // Rebinds this row so its nested list is rebuilt with the new selection.
        notifyItemChanged(parentPos);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Checking selects every attach value of the record, and unchecking sets an empty selection.
     * Both cases store a new list object.
     */
    private void toggleCheck(AttachDatasourceModel model, int position, View v) {
        List<String> selectValues = new ArrayList<>();
        if (!model.isCheck()) {
            selectValues.addAll(model.getAttachField().getValue());
        }
        model.setCheck(!model.isCheck());
        model.setSelectValue(selectValues);
        notifyItemChanged(position);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AttachViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        onBindViewHolder((AttachViewHolder) holder, position);
    }

    /**
     * Holds the views of attach_datasource_item taken from its view binding. Three fixed slots
     * back the first three show fields.
     */
    public static class AttachViewHolder extends BaseHolder {

        public NoScrollListView attachList;
        public ImageView checkIcon;
        public View field1Layout, field2Layout, field3Layout;
        public TextView field1Name, field2Name, field3Name;
        public TextView field1Value, field2Value, field3Value;

        public AttachViewHolder(AttachDatasourceItemBinding binding) {
            super(binding.getRootLayout());
            checkIcon = binding.checkIcon;

            field1Layout = binding.field1Layout;
            field1Name = binding.field1Name;
            field1Value = binding.field1Value;

            field2Layout = binding.field2Layout;
            field2Name = binding.field2Name;
            field2Value = binding.field2Value;

            field3Layout = binding.field3Layout;
            field3Name = binding.field3Name;
            field3Value = binding.field3Value;
            attachList = binding.attachList;
        }
    }

    /**
     * Called after each selection change made by a tap in this adapter.
     */
    public interface SelectChangeListener {
        public void onSelectionChanged();
    }
}
