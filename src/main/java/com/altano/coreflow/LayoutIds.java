/*
 * Gathers the engine's layout resource ids under the names callers use. These names often differ
 * from the resource names behind them, so a search by layout file name has to go through the
 * right-hand side.
 */
package com.altano.coreflow;

/**
 * Layouts of the workflow/records engine.
 */
public final class LayoutIds {
    public static final int label_row = R.layout.label_row;
    public static final int icon_image_item = R.layout.icon_image_item;
    /**
     * The constant name does not match the resource, which is
     * inter_fragment_custom_filter_content.
     */
    public static final int fragment_custom_filter_content_layout = R.layout.inter_fragment_custom_filter_content;
    public static final int field_root = R.layout.workflow_field_root;
    public static final int field_title = R.layout.workflow_field_title;
    public static final int field_number_edit = R.layout.workflow_field_number_edit;
    public static final int field_edit = R.layout.workflow_field_edit;
    public static final int calendar_page = R.layout.info_calendar_page;
    public static final int custom_day_view = R.layout.info_custom_day_view;
    /**
     * The two list constants below point at info_list_head and info_list_empty, and their constant
     * names carry extra prefixes.
     */
    public static final int layout_info_list_head = R.layout.info_list_head;
    public static final int layout_ay_info_empty = R.layout.info_list_empty;
    // workflow form screens
    public static final int urgeListPopup = R.layout.workflow_urge_list_popup;
    public static final int urgeListItem = R.layout.workflow_urge_list_item;
    public static final int dualActionBar = R.layout.workflow_dual_action_bar;
    public static final int commitTextView = R.layout.workflow_commit_text;
    // flow search (flow list)
    public static final int flowSearchList = R.layout.coreflow_swipe_search_view_layout;
    // record child detail dialog
    public static final int infoChildDetailDialog = R.layout.info_child_detail_dialog;
}
