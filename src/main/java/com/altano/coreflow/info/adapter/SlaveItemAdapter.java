/*
 * Lists the rows of a slave table in a RecyclerView; each row has a checkbox and a stack of field
 * values built by InfoViewHelper from the row's fields and the slave's show fields. Selection is
 * kept in selectedStates, keyed by position and reset to all false on construction. Tapping the
 * left panel flips a row's flag only when the row grants edit permission, and getSelectedIds turns
 * the true flags into row ids. Fields are styled by index: the first and second each get their own
 * color, size and margin, and later ones share a style. A configured color value overrides both
 * background and text color.
 */
package com.altano.coreflow.info.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.DimenIds;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.StringIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.databinding.FourPartBinding;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.core.view.listener.SlaveItemChangeListener;
import com.galveza.flowbase.model.slave.Slave;
import com.galveza.flowbase.model.slave.SlaveItem;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.galveza.fontlib.IconTextView;
import com.evdetro.recyclebundle.BaseHolder;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.icon.IconManager;

public class SlaveItemAdapter<T extends Activity & SlaveItemChangeListener> extends BaseRecyclerAdapter {

    /**
     * Indexed by position in step with selectedStates; after rows are added or removed,
     * initSelectedStates must run again to keep the two aligned.
     */
    public List<SlaveItem> items;
    public T activity;
    public Slave slave;
    /**
     * Maps position to checked flag; after initSelectedStates, every key from 0 to items.size()
     * minus one is present.
     */
    public SparseBooleanArray selectedStates;

    public SlaveItemAdapter(final T activity, Slave slave, List<SlaveItem> items) {
        this.activity = activity;
        this.slave = slave;
        this.items = items;

        initSelectedStates();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 1;
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        SlaveItem item;
        // Because the keys are exactly 0 to size minus one, the loop index serves as both key and
        // position; for example, flags false, true, true return the ids of rows 1 and 2.
        for (int i = 0, size = selectedStates.size(); i < size; i++) {
            if (selectedStates.get(i)) {
                item = items.get(i);
                ids.add(item.id);
            }
        }
        return ids;
    }

    public void initSelectedStates() {
        // Creating a fresh array drops any previous selection.
        selectedStates = new SparseBooleanArray();
        for (int i = 0, size = items.size(); i < size; i++) {
            selectedStates.put(i, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(CoreFlowResourceIds.itemSlave, parent, false);
        // look up each required view; the id of the first missing one is reported
        int missingId = ViewIds.slaveItemCheck;
        ImageView imageView = (ImageView) view.findViewById(missingId);
        if (imageView != null) {
            missingId = ViewIds.slaveItemToggle;
            LinearLayout leftPanel = (LinearLayout) view.findViewById(missingId);
            if (leftPanel != null) {
                missingId = ViewIds.slaveItemFields;
                LinearLayout rightPanel = (LinearLayout) view.findViewById(missingId);
                if (rightPanel != null) {
                    // Reached only when all three views exist; the root is cast to LinearLayout,
                    // so the row layout's root must be one.
                    FourPartBinding binding = new FourPartBinding((LinearLayout) view, imageView, leftPanel, rightPanel);
                    return new SlaveItemHolder(binding);
                }
            }
        }
        // missingId still holds the id of the lookup that returned null, so the message names that
        // resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onBindViewHolder(final SlaveItemHolder holder, final int position) {
        // A nonzero disable value on the row is passed to the helper as true.
        List<SlaveItemField> slaveItemFields = InfoViewHelper.buildSlaveItems(
                activity, items.get(position).fields, slave.showFields, items.get(position).disable != 0);
        LinearLayout parentView = holder.fieldsContainer;
        // Field views are rebuilt on every bind because the holder is recycled and rows can have
        // different numbers of fields.
        parentView.removeAllViews();
        SlaveItemField itemField;
        for (int i = 0, len = slaveItemFields.size(); i < len; i++) {
            itemField = slaveItemFields.get(i);
            View view = View.inflate(parentView.getContext(), CoreFlowResourceIds.itemSlaveField, null);
            TextView valueView = view.findViewById(ViewIds.slaveFieldValue);
            TextView warnView = (IconTextView) view.findViewById(ViewIds.slaveFieldWarn);
            parentView.addView(view);
            // Layout params exist only once the view has a parent, so the view is added before its
            // margins are read and changed.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            Context context = valueView.getContext();

            valueView.setText(itemField.getFieldValue());
            // Index 0 gets the first-field style, index 1 the second, and any later index the
            // shared style; only the first field switches to the warn color.
            switch (i) {
                case 0:
                    if (itemField.isWarn()) {
                        valueView.setTextColor(context.getResources().getColor(ColorIds.warnFieldText));
                    } else {
                        if (itemField.getColorValue() == null) {
                            valueView.setTextColor(context.getResources().getColor(ColorIds.firstFieldText));
                        } else {
                            valueView.setTextColor(context.getResources().getColor(ColorIds.coloredFieldText));
                        }
                    }
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(DimenIds.firstFieldTextSize));
                    lp.topMargin = context.getResources().getDimensionPixelOffset(DimenIds.firstFieldTopMargin);
                    break;
                case 1:
                    if (itemField.getColorValue() == null){
                        valueView.setTextColor(context.getResources().getColor(ColorIds.secondFieldText));
                    }else{
                        valueView.setTextColor(context.getResources().getColor(ColorIds.coloredFieldText));
                    }
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(DimenIds.secondFieldTextSize));
                    lp.topMargin = context.getResources().getDimensionPixelOffset(DimenIds.secondFieldTopMargin);
                    break;
                default:{
                    if (itemField.getColorValue() == null){
                        valueView.setTextColor(context.getResources().getColor(ColorIds.otherFieldText));
                    }else{
                        valueView.setTextColor(context.getResources().getColor(ColorIds.coloredFieldText));
                    }
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(DimenIds.otherFieldTextSize));
                    lp.topMargin = context.getResources().getDimensionPixelOffset(DimenIds.otherFieldTopMargin);
                }
                    break;

            }

            // A color value overrides the text color set above and paints the background shape, so
            // that drawable must be a GradientDrawable. Both colors are strings parsed by
            // Color.parseColor, which throws on a malformed value.
            if (itemField.getColorValue() != null) {
                //修改drawable的颜色：
                valueView.setBackgroundResource(DrawableIds.fieldColorBackground);
                GradientDrawable gradientDrawable = (GradientDrawable) valueView.getBackground();
                gradientDrawable.setColor(Color.parseColor(itemField.getColorValue().getColor()));
                valueView.setTextColor(Color.parseColor(itemField.getColorValue().getFont_color()));
            }else{
                valueView.setBackgroundResource(DrawableIds.fieldDefaultBackground);
            }
            // The changed margins take effect once the params are set back on the view.
            view.setLayoutParams(lp);
            // The warn icon text is set on every field but is visible only on warned ones.
            warnView.setVisibility(itemField.isWarn() ? View.VISIBLE : View.GONE);
            warnView.setText(IconManager.resetLoader().getIcon("关于企业云"));
        }
        // The checkbox follows the stored flag rather than the view, so a recycled holder shows
        // the mark for its new position.
        if (selectedStates.get(position)) {
            holder.checkView.setBackgroundResource(DrawableIds.checkboxChecked);
        } else {
            holder.checkView.setBackgroundResource(DrawableIds.checkboxUnchecked);
        }

        // A row with no permission object or no edit access only shows a toast. Otherwise the flag
        // is flipped and the checkbox is updated directly, without a rebind.
        holder.toggleView.setOnClickListener(view -> {
            SlaveItem slaveItem = items.get(position);
            if (slaveItem.slaveItemPermission == null || !slaveItem.slaveItemPermission.access_edit) {
                ToastUtil.getInstance().showShortToast(StringIds.noEditPermission);
                return;
            }
            selectedStates.put(position, !selectedStates.get(position));
            if (selectedStates.get(position)) {
                holder.checkView.setBackgroundResource(DrawableIds.checkboxChecked);
            } else {
                holder.checkView.setBackgroundResource(DrawableIds.checkboxUnchecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((SlaveItemHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindViewHolder((SlaveItemHolder) holder, position);
    }

    /**
     * Takes its views from the FourPartBinding built in onCreateViewHolder: the image is the
     * checkbox, the left panel is the tap target, and the right panel holds the fields.
     */
    public static class SlaveItemHolder extends BaseHolder {
        public ImageView checkView;
        public LinearLayout toggleView;
        public LinearLayout fieldsContainer;

        public SlaveItemHolder(FourPartBinding binding) {
            super(binding.getRootLayout());
            checkView = binding.imageView;
            toggleView = binding.leftPanel;
            fieldsContainer = binding.rightPanel;
        }

    }
}
