/*
 * Holds direct references to every view of one child row in a category list, taken once from a
 * generated view binding so binding code can reach them without repeated lookups. The constructor
 * is the only place in this class that sets the fields: it hands the binding's root to BaseHolder
 * and then copies each child view into a public field.
 */
package com.galveza.flowbase.adapter.hold;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveza.flowbase.databinding.QyFlowItemCategoryChildBinding;
import com.galveza.fontlib.DynamicIconTextView;
import com.evdetro.recyclebundle.BaseHolder;

public class CategoryChildHolder extends BaseHolder {

    public View checkRoot;
    public ImageView checkLineImg;
    public ImageView checkImg;
    /**
     * Typed as a plain View, so callers can change its visibility or background but must cast to
     * use anything more specific; FlowCategoryChildHolder has no counterpart to it.
     */
    public View unread;
    public ImageView previewPic;
    public TextView mainFieldTv;
    public TextView secondFieldTv;
    public TextView thirdFieldTv;
    public TextView firstFieldTv;
    public LinearLayout controlLayout;
    public LinearLayout firstFieldLayout;
    public LinearLayout secondFieldLayout;
    public TextView attributeText1;
    public TextView attributeText2;
    public TextView attributeText3;
    public DynamicIconTextView moreView;
    public RelativeLayout operateLayout;
    public TextView operateBtn1;
    public TextView operateBtn2;

    public CategoryChildHolder(QyFlowItemCategoryChildBinding binding) {
        // The root goes to the superclass first, as Java requires the super call before any field
        // assignment.
        super(binding.getRoot());
        // No reference to the binding is kept, so only the views copied into fields here stay
        // reachable from the holder.
        checkRoot = binding.qyFlowitemCategoryChildCheckRoot;
        checkLineImg = binding.qyFlowitemCategoryChildCheckLine;
        checkImg = binding.qyFlowitemCategoryChildCheck;
        unread = binding.qyFlowitemCategoryChildUnread;
        previewPic = binding.qyFlowitemCategoryChildPreview;
        mainFieldTv = binding.qyFlowitemCategoryChildMainField;
        firstFieldTv = binding.qyFlowitemCategoryChildFirstField;
        secondFieldTv = binding.qyFlowitemCategoryChildSecondField;
        thirdFieldTv = binding.qyFlowitemCategoryChildThirdField;
        controlLayout = binding.qyFlowitemCategoryChildControlLayout;
        firstFieldLayout = binding.qyFlowitemCategoryChildFirstFieldLayout;
        secondFieldLayout = binding.qyFlowitemCategoryChildSecondFieldLayout;
        attributeText1 = binding.qyFlowitemCategoryChildAttributeText1;
        attributeText2 = binding.qyFlowitemCategoryChildAttributeText2;
        attributeText3 = binding.qyFlowitemCategoryChildAttributeText3;
        moreView = binding.qyFlowitemCategoryChildMore;
        operateLayout = binding.qyFlowitemCategoryChildOperateLayout;
        operateBtn1 = binding.qyFlowitemCategoryChildOperateButton1;
        operateBtn2 = binding.qyFlowitemCategoryChildOperateButton2;
    }
}
