/*
 * Lists the changed fields of one history table in a RecyclerView, one row per entry, each row
 * showing a formatted field name and its value. onCreateViewHolder always builds a
 * FieldViewHolder, and both overridden onBindViewHolder methods cast to it and pass it to the
 * typed overload, which does the binding.
 */
package com.altano.coreflow.history.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.ViewIds;
import com.altano.coreflow.entity.HistoryRecordBean;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.SpanUtils;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FieldsAdapter extends BaseRecyclerAdapter {
    public Context context;
    public List<HistoryRecordBean.Fileds> fields;

    public FieldsAdapter(List<HistoryRecordBean.Fileds> fields, Context context) {
        this.fields = fields;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        if (fields == null) {
            this.fields = new ArrayList<>();
        }
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(CoreFlowResourceIds.historyFieldItem, parent, false);
        return new FieldViewHolder(inflate);
    }

    public void onBindViewHolder(FieldViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HistoryRecordBean.Fileds fileds = fields.get(position);
        // With no old value, only the new value is shown. Otherwise the row gets the styled text
        // that SpanUtils builds from both values, with the old value passed first.
        if (TextUtils.isEmpty(fileds.getOld_value())) {

            holder.fieldValue.setText(fileds.getNew_value());
        } else {
            holder.fieldValue.setText(SpanUtils.addStrikethroughSpan(fileds.getOld_value(),fileds.getNew_value()));
        }

        // The name goes through the fieldNameFormat string resource rather than being shown raw.
        holder.fieldName.setText(context.getString(CoreFlowStringResourceIds.fieldNameFormat, fileds.getField_name()));
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    /**
     * These casts hold only because onCreateViewHolder never returns another holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((FieldViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((FieldViewHolder) holder, position);
    }

    /**
     * Both text views are looked up once, at construction, so binding makes no findViewById calls.
     */
    public static class FieldViewHolder extends BaseHolder {
        public TextView fieldName;
        public TextView fieldValue;

        public FieldViewHolder(View itemView) {
            super(itemView);
            fieldName = itemView.findViewById(ViewIds.historyFieldName);
            fieldValue = itemView.findViewById(ViewIds.historyFieldValue);
        }
    }

}
