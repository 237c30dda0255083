/*
 * RecyclerView adapter that shows each option's value as formatted by FieldValueUtil for the
 * adapter's schema, falling back to a fixed text when the result is empty. Both framework bind
 * entry points cast the holder and route to the typed overload.
 */
package com.altano.coreflow.workflow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.util.FieldValueUtil;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;

public class SchemaValueAdapter extends BaseRecyclerAdapter {
    public Context context;
    public ArrayList<FlowCustomClass.Option> options;
    /**
     * Not set by the constructor; the schema assigned when a row binds is the one used to format
     * it.
     */
    public Schema schema;

    public SchemaValueAdapter(Context context, ArrayList<FlowCustomClass.Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SchemaValueHolder(LayoutInflater.from(context).inflate(
                CoreFlowResourceIds.schemaValueItemLayout,
                parent,
                false
        ));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SchemaValueHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((SchemaValueHolder) holder, position);
    }

    public void onBindViewHolder(SchemaValueHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The color is set on every bind so recycled rows look the same whatever item they showed
        // before.
        holder.valueView.setTextColor(context.getResources().getColor(ColorIds.schemaValueColor));
        FlowCustomClass.Option item = options.get(position);
        String text = FieldValueUtil.getShowValue(schema, item.value);
        // Empty or null formatted text shows emptyValueText instead of a blank row.
        if (TextUtils.isEmpty(text)) {
            holder.valueView.setText(CoreFlowStringResourceIds.emptyValueText);
        } else {
            holder.valueView.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // A null option list gives zero rows.
        return options == null ? 0 : options.size();
    }

    public static class SchemaValueHolder extends BaseHolder {
        public TextView valueView;

        public SchemaValueHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(ViewIds.schemaValueView);
        }
    }
}
