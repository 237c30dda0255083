/*
 * Shows workflow nodes as FlowSuperNodeView rows, each with a title, an icon for current or normal
 * nodes, and a container of field views rebuilt on every bind. Items are FlowNodeModel objects
 * held in an Object list that starts empty; resetItems replaces it with a new empty list. Binding
 * passes the adapter's listener and formInfo to the node view and to one field provider per shown
 * field. The node view acts as each provider's listener, and each provider is stored in the view's
 * fieldViewMap under its field.
 */
package com.altano.coreflow.workflow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.base.utils.ViewUtil;
import com.altano.coreflow.DrawableIds;
import com.altano.coreflow.detail.listener.DetailValueSupplier;
import com.altano.coreflow.entity.FormInfo;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.util.FieldMagnifierUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.core.models.FlowNodeModel;
import com.altano.coreflow.workflow.core.provider.AbstractFieldProvider;
import com.altano.coreflow.workflow.view.FlowSuperNodeView;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.util.FieldFilterUtil;

import java.util.ArrayList;
import java.util.List;

public class SuperNodeAdapter<T extends FragmentActivity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public T activity;
    public List<Object> items;
    public DetailValueSupplier listener;
    public FormInfo formInfo;

    public SuperNodeAdapter(T activity, FormInfo formInfo) {
        this.activity = activity;
        this.formInfo = formInfo;
        resetItems(null);
    }

    public void resetItems(List<Object> items) {
        this.items = null;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every call builds a new FlowSuperNodeView in code; viewType is not used.
        return new SuperNodeHolder(new FlowSuperNodeView(activity));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each entry must be a FlowNodeModel, or this cast throws ClassCastException.
        FlowNodeModel itemDAta = (FlowNodeModel) items.get(position);
        FlowSuperNodeView nodeView = ((SuperNodeHolder) holder).nodeView;
        nodeView.nodeModel = itemDAta;
        nodeView.activity = (BaseActivity) activity;
        // Set before the field loop, because each provider copies nodeView.detailListener.
        nodeView.detailListener = listener;
        Node node = itemDAta.getNode();
        nodeView.titleView.setText(node.node_name);
        ImageView iconView;
        int iconRes;
        // For the current node, title and icon are selected and the current-node drawable is used;
        // any other node gets both unselected and the normal drawable. Setting the state every
        // time keeps a recycled row from showing the previous node's look.
        if (node.is_current_node) {
            nodeView.titleView.setSelected(true);
            nodeView.expandIcon.setSelected(true);
            iconView = nodeView.expandIcon;
            iconRes = DrawableIds.currentNodeIcon;
        } else {
            nodeView.titleView.setSelected(false);
            nodeView.expandIcon.setSelected(false);
            iconView = nodeView.expandIcon;
            iconRes = DrawableIds.normalNodeIcon;
        }
        iconView.setImageResource(iconRes);
        ViewUtil.showOrHideDivider(nodeView.expandedContainer, node.is_current_node);
        LinearLayout container = nodeView.expandedContainer;
        try {
            // Removes field views left from an earlier bind of this recycled view.
            container.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // System fields are dropped first, the rest are ordered by form index, and then
            // magnifierControlFiter is applied to that list.
            List<Field> fields = InfoDataUtils.sortByFormIndex(FieldFilterUtil.filterSystemField(node.fields));
            FieldMagnifierUtil.magnifierControlFiter(fields);
            if (!fields.isEmpty()) {
                // One provider and view per visible field; a failing field is skipped
                for (Field field : fields) {
                    // The inner try lets one bad field be logged and skipped while later fields
                    // still render; the outer try covers filtering and sorting.
                    try {
                        AbstractFieldProvider provider = InfoViewHelper.createProvider(field);
                        provider.parentListener = nodeView;
                        provider.changeListener = nodeView;
                        provider.focusListener = nodeView;
                        provider.relationListener = nodeView;
                        provider.clickListener = nodeView;
                        provider.detailListener = nodeView.detailListener;
                        provider.formInfo = formInfo;
                        // The provider is registered before createView, so it stays in the map
                        // even when its view is null or creation throws.
                        nodeView.fieldViewMap.put(field, provider);
                        View fieldView = provider.createView(activity, field);
                        if (fieldView != null) {
                            container.addView(fieldView, params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the container when no field view was added, for example when every field was
        // filtered out or each createView returned null.
        container.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // Runs last so the expand state reflects the final contents and visibility.
        nodeView.updateExpandState();
    }

    public static class SuperNodeHolder extends RecyclerView.ViewHolder {
        public FlowSuperNodeView nodeView;

        public SuperNodeHolder(@NonNull View itemView) {
            super(itemView);
            this.nodeView = (FlowSuperNodeView) itemView;
        }
    }
}
