/*
 * Wraps the engine's generated dimension resource ids in named constants, so other packages can
 * refer to sizes by these names. Each value is a resource id, not a size in pixels. It gives a
 * pixel or dp value only once it is resolved through Resources, so changing a size means editing
 * the dimension resource, not this class.
 */
package com.altano.coreflow;

/**
 * Dimensions of the workflow/records engine.
 */
public final class DimenIds {
    public static final int arrowSize = R.dimen.coreflow_arrow_size;
    public static final int blockArrowSize = R.dimen.coreflow_block_arrow_size;
    public static final int contentMargin = R.dimen.coreflow_content_margin;
    public static final int expandIconSize = R.dimen.coreflow_expand_icon_size;
    /**
     * The field and item sizes come in three tiers named first, second and other, and each tier
     * has its own text size and top margin.
     */
    public static final int firstFieldTextSize = R.dimen.coreflow_first_field_text_size;
    public static final int firstFieldTopMargin = R.dimen.coreflow_first_field_top_margin;
    public static final int firstItemTextSize = R.dimen.coreflow_first_item_text_size;
    public static final int firstItemTopMargin = R.dimen.coreflow_first_item_top_margin;
    public static final int node_icon_size = R.dimen.coreflow_node_icon_size;
    public static final int otherFieldTextSize = R.dimen.coreflow_other_field_text_size;
    public static final int otherFieldTopMargin = R.dimen.coreflow_other_field_top_margin;
    public static final int otherItemTextSize = R.dimen.coreflow_other_item_text_size;
    public static final int otherItemTopMargin = R.dimen.coreflow_other_item_top_margin;
    public static final int secondFieldTextSize = R.dimen.coreflow_second_field_text_size;
    public static final int secondFieldTopMargin = R.dimen.coreflow_second_field_top_margin;
    public static final int secondItemTextSize = R.dimen.coreflow_second_item_text_size;
    public static final int secondItemTopMargin = R.dimen.coreflow_second_item_top_margin;
}
