/*
 * Maps the layout resource ids of the organisation, colleague, search, role, user-group and
 * @-mention screens to constants, so activities and adapters inflate through these names.
 */
package com.galveza.organizationstructure;

/**
 * Layout ids of the organisation structure, colleague list and search screens.
 */
public final class LayoutIds {

    public static final int activityOrganizationStructure = R.layout.qy_org_activity_organization_structure;
    public static final int activityOrgSearch = R.layout.qy_org_activity_org_search;
    public static final int FRAGMENT_ORG_SELECT = R.layout.qy_org_fragment_org_select;
    public static final int itemOrganizationStructure = R.layout.qy_org_item_structure;
    public static final int activityColleagues = R.layout.qy_org_activity_colleagues;
    public static final int colleagueItem = R.layout.qy_org_item_colleague;
    public static final int selectedItem = R.layout.qy_org_item_selected;
    public static final int searchItem = R.layout.qy_org_item_search;
    /**
     * The role and user-group layouts below use the misc_org_ prefix, while the rest use qy_org_.
     * Only the resource name differs; the constants are used in the same way.
     */
    public static final int activity_role = R.layout.misc_org_activity_role;
    public static final int activity_role_group = R.layout.misc_org_activity_role_group;
    public static final int activity_role_group_search = R.layout.misc_org_activity_role_group_search;
    public static final int fragment_role_group = R.layout.misc_org_fragment_role_group;
    public static final int item_role_child = R.layout.misc_org_item_role_child;
    public static final int item_role_group = R.layout.misc_org_item_role_group;
    public static final int item_role_indicator = R.layout.misc_org_item_role_indicator;
    public static final int item_role_select = R.layout.misc_org_item_role_select;
    public static final int item_role_ungroup = R.layout.misc_org_item_role_ungroup;
    public static final int fragment_user_group = R.layout.misc_org_fragment_user_group;
    public static final int item_user_group = R.layout.misc_org_item_user_group;
    // @-mention quick select (QuickSelectMember2Activity) and its rows
    public static final int activityQuickSelect = R.layout.qy_org_activity_quick_select;
    /**
     * The overview and paged fragments share one layout, so any change to
     * qy_org_fragment_discuss_at affects both.
     */
    public static final int fragmentDiscussAtOverview = R.layout.qy_org_fragment_discuss_at;
    public static final int fragmentDiscussAtPaged = R.layout.qy_org_fragment_discuss_at;
    /**
     * structureItem and structureItemExt are also the same layout. Any difference between those
     * rows has to come from the code that binds them.
     */
    public static final int structureItem = R.layout.qy_org_item_discuss_at;
    public static final int structureItemExt = R.layout.qy_org_item_discuss_at;
    public static final int structureTitle = R.layout.qy_org_item_discuss_at_title;
    public static final int structureHeader = R.layout.qy_org_item_discuss_at_more;
    public static final int structureFrame = R.layout.qy_org_item_discuss_at_divider;
    public static final int dialogSelected = R.layout.qy_org_dialog_discuss_at_selected;
}
