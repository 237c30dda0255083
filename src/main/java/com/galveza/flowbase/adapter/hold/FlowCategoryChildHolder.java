/*
 * Caches the views of one child row in a flow category list from its generated view binding, in
 * the same way as CategoryChildHolder, but with five attribute text views instead of three and no
 * unread view. The constructor passes the binding root to BaseHolder, then fills every public
 * field once; nothing else in this class writes them.
 */
package com.galveza.flowbase.adapter.hold;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveza.flowbase.databinding.QyFlowItemFlowCategoryChildBinding;
import com.galveza.fontlib.DynamicIconTextView;
import com.evdetro.recyclebundle.BaseHolder;

public class FlowCategoryChildHolder extends BaseHolder {

    public View checkRoot;
    public ImageView checkLineImg;
    public ImageView checkImg;
    public ImageView previewPic;
    public TextView mainFieldTv;
    public TextView secondFieldTv;
    public TextView thirdFieldTv;
    public TextView firstFieldTv;
    public LinearLayout controlLayout;
    public LinearLayout firstFieldLayout;
    public LinearLayout secondFieldLayout;
    /**
     * The five attribute slots are separate fields rather than an array, so code filling them must
     * address each by name; a binding without all five views would not compile against this
     * constructor.
     */
    public TextView attributeText1;
    public TextView attributeText2;
    public TextView attributeText3;
    public TextView attributeText4;
    public TextView attributeText5;
    public DynamicIconTextView moreView;
    public RelativeLayout operateLayout;
    public TextView operateBtn1;
    public TextView operateBtn2;

    /**
     * The fields are public and not final, so any caller holding the holder can replace a view
     * reference after construction.
     */
    public FlowCategoryChildHolder(QyFlowItemFlowCategoryChildBinding binding) {
        super(binding.getRoot());
        checkRoot = binding.qyFlowItemFlowCategoryChildCheckRoot;
        checkLineImg = binding.qyFlowItemFlowCategoryChildCheckLine;
        checkImg = binding.qyFlowItemFlowCategoryChildCheck;
        previewPic = binding.qyFlowItemFlowCategoryChildPreview;
        mainFieldTv = binding.qyFlowItemFlowCategoryChildMainField;
        firstFieldTv = binding.qyFlowItemFlowCategoryChildFirstField;
        secondFieldTv = binding.qyFlowItemFlowCategoryChildSecondField;
        thirdFieldTv = binding.qyFlowItemFlowCategoryChildThirdField;
        controlLayout = binding.qyFlowItemFlowCategoryChildControlLayout;
        firstFieldLayout = binding.qyFlowItemFlowCategoryChildFirstFieldLayout;
        secondFieldLayout = binding.qyFlowItemFlowCategoryChildSecondFieldLayout;
        attributeText1 = binding.qyFlowItemFlowCategoryChildAttributeText1;
        attributeText2 = binding.qyFlowItemFlowCategoryChildAttributeText2;
        attributeText3 = binding.qyFlowItemFlowCategoryChildAttributeText3;
        attributeText4 = binding.qyFlowItemFlowCategoryChildAttributeText4;
        attributeText5 = binding.qyFlowItemFlowCategoryChildAttributeText5;
        moreView = binding.qyFlowItemFlowCategoryChildMore;
        operateLayout = binding.qyFlowItemFlowCategoryChildOperateLayout;
        operateBtn1 = binding.qyFlowItemFlowCategoryChildOperateButton1;
        operateBtn2 = binding.qyFlowItemFlowCategoryChildOperateButton2;
    }
}
