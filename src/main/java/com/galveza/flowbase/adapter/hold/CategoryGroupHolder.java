/*
 * Holds the four views of a category group header row: a title plus the same three check-related
 * fields the child holders carry. They are copied from the generated binding after its root is
 * passed to BaseHolder.
 */
package com.galveza.flowbase.adapter.hold;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveza.flowbase.databinding.QyFlowItemCategoryGroupBinding;
import com.evdetro.recyclebundle.BaseHolder;

public class CategoryGroupHolder extends BaseHolder {
    public View checkRoot;
    public ImageView checkLineImg;
    public ImageView checkImg;
    public TextView titleTv;

    public CategoryGroupHolder(QyFlowItemCategoryGroupBinding binding) {
        super(binding.getRoot());
        this.checkRoot = binding.qyFlowitemCategoryGroupCheckRoot;
        this.checkLineImg = binding.qyFlowitemCategoryGroupCheckLine;
        this.checkImg = binding.qyFlowitemCategoryGroupCheck;
        this.titleTv = binding.qyFlowitemCategoryGroupTitle;
    }
}
