/*
 * Renders each label row and, for labels whose numeric type allows it, shows a trailing icon that
 * opens a bottom sheet of label operations. getView decides per row whether that icon is visible
 * and which mode (0, 1 or 2) its LabelClickListener carries, based on sourceType and the label's
 * type. A tap passes a fast-click guard and reaches showDialog. showDialog builds the operation
 * list and hands it, with flowId, instanceId and sourceType, to a LabelOperatePresenter, then
 * wires that presenter to the sheet's list through LabelOperateClickListener. The public fields
 * are read at bind and tap time, so they must be set before rows are shown or tapped.
 */
package com.altano.coreflow.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.IconManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.BaseFragment;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.StringUtil;
import com.altano.coreflow.ColorIds;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.info.model.InfoLabel;
import com.altano.coreflow.info.model.InfoLabelOperateModel;
import com.altano.coreflow.info.model.LabelItemBean;
import com.altano.coreflow.info.view.LabelOperateClickListener;
import com.altano.coreflow.info.view.LabelOperatePresenter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

/**
 * Acts as the presenter's host: showDialog stores this adapter in each presenter it creates.
 */
public class InfoLabelAdapter extends LabelDoubleListAdapter implements LabelOperatePresenter.LabelAdapterHost {

    /**
     * Compared with "information" in getView to pick which type table applies; any other value,
     * null included, uses the second table, and it is also passed to the presenter as module.
     */
    public String sourceType = null;
    /**
     * When false, no row shows its operation icon, whatever the label type.
     */
    public boolean labelsVisible = true;
    /**
     * Passed to each presenter as entId.
     */
    public String flowId;
    /**
     * Passed to each presenter as appId.
     */
    public String instanceId;
    /**
     * A row whose label id equals this opens the sheet offering operation type 2 instead of type
     * 1; a null value makes every row unselected.
     */
    public String selectedId;

    /**
     * Handed to every presenter built in showDialog.
     */
    public BaseFragment fragment;

    public InfoLabelAdapter(Context context, BaseFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        // Rows are recycled: a holder is made once per inflated view and kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), CoreFlowResourceIds.itemInfoLabel, null);
            holder = new LabelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        LabelItemBean item = getItem(position);

        // Hidden on every bind because a recycled view may still be visible from an earlier label;
        // only the branches below show it again.
        holder.iconView.setVisibility(View.GONE);
        holder.iconView.setText(IconManager.resetLoader().getIcon("更多横"));

        if (labelsVisible) {
            InfoLabel label = item.getLabel();
            if (label != null) {
                // label.id must be non-null for this comparison.
                boolean selected = label.id.equals(selectedId);
                int typeValue = StringUtil.toInt(label.type, 0);
                // For "information", types 4 and 14 give mode 1, type 3 gives mode 0 and type 0
                // gives mode 2; type 6 shows no icon here, though it gets mode 0 in the other
                // table.
                if ("information".equals(sourceType)) {
                    if (typeValue == 4 || typeValue == 14) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 1, selected));
                    } else if (typeValue == 3) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 0, selected));
                    } else if (typeValue == 0) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 2, selected));
                    }
                } else {
                    // Other sources: types 13 and 14 give mode 1, types 1 to 3 and 6 give mode 0,
                    // type 0 gives mode 2; types such as 4 or 5 leave the icon hidden.
                    if (typeValue == 13 || typeValue == 14) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 1, selected));
                    } else if ((typeValue > 0 && typeValue < 4) || typeValue == 6) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 0, selected));
                    } else if (typeValue == 0) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setOnClickListener(new LabelClickListener(sourceType, label, position, 2, selected));
                    }
                }
            }
        }


        holder.labelView.setText(item.getName());
        // The text colour follows selectPos, not selectedId, so the highlighted row and the
        // selected label are tracked separately.
        holder.labelView.setTextColor(context.getResources().getColor(selectPos == position ? ColorIds.labelSelected : ColorIds.labelNormal));

        return convertView;
    }

    /**
     * Captures a row's label, position, mode and selected flag at bind time, so a tap acts on the
     * values the row had when it was last bound.
     */
    public class LabelClickListener implements View.OnClickListener {

        public InfoLabel label;
        public int position;
        public int mode;
        public boolean selected;

        public LabelClickListener(String sourceType, InfoLabel label, int position, int mode, boolean selected) {
            this.label = label;
            this.position = position;
            this.mode = mode;
            this.selected = selected;
        }

        @Override
        public void onClick(View v) {
            // A quick repeat tap is dropped, so showDialog does not run twice for it.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            showDialog(label, position, mode, selected);
        }
    }

    /**
     * With selected true and mode 1 the list is types 2, 3 and 4; with selected false and mode 0
     * or 2 it is only type 1, since modes 0 and 2 produce the same list here.
     */
    private void showDialog(InfoLabel label, int position, int mode, boolean selected) {
        ArrayList<InfoLabelOperateModel> operateModels = new ArrayList<>();
        operateModels.add(selected ?
                new InfoLabelOperateModel(2, context.getString(CoreFlowStringResourceIds.labelOperateType2))
                : new InfoLabelOperateModel(1, context.getString(CoreFlowStringResourceIds.labelOperateType1)));

        // mode 1 offers the two extra operations
        if (mode == 1) {
            operateModels.add(new InfoLabelOperateModel(3, context.getString(CoreFlowStringResourceIds.labelOperateType3)));
            operateModels.add(new InfoLabelOperateModel(4, context.getString(CoreFlowStringResourceIds.labelOperateType4)));
        }

        // With a null label the list is built but no sheet appears.
        if (label != null) {
            // The context must be a BaseActivity for this cast to hold.
            LabelOperatePresenter presenter = new LabelOperatePresenter(
                    (BaseActivity) context, fragment, operateModels,
                    label.id, label.name, position
            );
            presenter.entId = flowId;
            presenter.module = sourceType;
            presenter.appId = instanceId;
            presenter.holder = this;

            BottomSheetDialog dialog = new BottomSheetDialog(presenter.activity);
            View dialogView = View.inflate(presenter.activity, CoreFlowResourceIds.dialogLabelOperate, null);
            RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(ViewIds.labelOperateList);
            recyclerView.setHasFixedSize(true);
            // Orientation 1 is vertical, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(presenter.activity, 1, false));
            OperateDialogAdapter operateAdapter = new OperateDialogAdapter(presenter.activity, presenter.models);
            recyclerView.setAdapter(operateAdapter);
            // Pairs the presenter with the sheet so a tapped row can run its operation and then
            // dismiss it.
            operateAdapter.listener = new LabelOperateClickListener(presenter, dialog);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}
