/*
 * Shows associated records in a RecyclerView, one row per AssociateItemData, each with a text
 * value and a checkbox image. The first entry of showFields supplies the field name, which is used
 * as the key into the item's value map. That name joined with the table name is the key into the
 * schema cache, and the schema decides how the raw value is formatted. The two framework bind
 * overloads cast to AssociateHolder and forward to the typed bind method.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.cache.FlowCache;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.slave.SlaveShowField;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;
import com.galveza.flowbase.util.FieldValueUtil;
import com.galveza.flowbase.util.PrimaryKeyUtils;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.List;

public class AssociateItemAdapter extends BaseRecyclerAdapter {
    /**
     * Row data, indexed by adapter position; its size is the item count.
     */
    public List<AssociateItemData> items;
    /**
     * The constructor does not set this, so it must be assigned with at least one entry before the
     * first bind, because binding reads entry 0.
     */
    public List<SlaveShowField> showFields;
    public Context context;

    public AssociateItemAdapter(Context context, List<AssociateItemData> items) {
        this.context = context;
        this.items = items;
    }

    public void onBindViewHolder(AssociateHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        AssociateItemData item = items.get(position);
        SlaveShowField field = showFields.get(0);
        String value = item.getValueMap().get(field.getField());
        // The cache key is field, an underscore, then table; for example, field "name" in table
        // "orders" gives "name_orders".
        Schema schema = FlowCache.getInstance().getSchema(field.getField() + "_" + field.getTable());
        // With no schema, the raw value goes through the primary-key helper; with a schema, the
        // schema-aware formatter produces the shown text.
        if (schema == null) {
            holder.valueView.setText(PrimaryKeyUtils.getFlowPrimaryKey(value));
        } else {
            holder.valueView.setText(FieldValueUtil.getShowValue(schema, value));
        }
        // The check image mirrors the item's own flag; the adapter keeps no selection state of its
        // own.
        boolean isCheck = item.isCheck();
        holder.checkView.setImageResource(isCheck ? DrawableIds.checkboxChecked : DrawableIds.checkboxUnchecked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows shift.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(CoreFlowResourceIds.itemAssociate, parent, false);
        return new AssociateHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((AssociateHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((AssociateHolder) holder, position);
    }

    public class AssociateHolder extends BaseHolder {
        public TextView valueView;
        public ImageView checkView;

        public AssociateHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(ViewIds.associateItemCheck);
            valueView = itemView.findViewById(ViewIds.associateItemValue);
        }
    }
}
