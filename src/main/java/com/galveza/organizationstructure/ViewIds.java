/*
 * Gathers the R.id values used by the organisation screens, the role picker and the mention picker
 * under short names. Screens and adapters look views up through these fields instead of R.id
 * directly. Each field is a static final copy of one R.id value. If a view id is renamed in a
 * layout, only the right-hand side changes here, and callers keep their field names.
 */
package com.galveza.organizationstructure;

/**
 * View ids of the organisation structure, colleague list and search screens.
 */
public final class ViewIds {

    // organisation structure screen
    public static final int structureBack = R.id.qy_org_structure_back;
    public static final int structureConfirm = R.id.qy_org_structure_confirm;
    public static final int structureSearch = R.id.qy_org_structure_search;
    public static final int structurePager = R.id.qy_org_structure_pager;
    public static final int structureSelected = R.id.qy_org_structure_selected;

    // colleague search screen
    public static final int orgSearchView = R.id.qy_org_search_super_view;
    public static final int orgSearchList = R.id.qy_org_search_list;
    public static final int orgSearchSubmit = R.id.qy_org_search_submit;

    // fragment of the department tree
    public static final int EMPTY_VIEW = R.id.qy_org_empty_view;
    public static final int LIST_VIEW = R.id.qy_org_list_view;

    // one department row
    public static final int stateText = R.id.qy_org_state_text;
    public static final int expandIcon = R.id.qy_org_expand_icon;
    /**
     * In the mention picker's item row this is the second text line, which shows a user's main
     * job. DiscussAtSearchAdapter hides it for the other kinds of row.
     */
    public static final int nameText = R.id.qy_org_name_text;
    public static final int checkLayout = R.id.qy_org_check_layout;
    public static final int expandLayout = R.id.qy_org_expand_layout;
    /**
     * Looked up in both the divider row layout and the item row layout of DiscussAtSearchAdapter,
     * so each of those layouts needs a view with this id.
     */
    public static final int divider = R.id.qy_org_divider;

    // colleague list screen
    public static final int headView = R.id.qy_org_head_view;
    public static final int backButton = R.id.qy_org_back_button;
    public static final int titleView = R.id.qy_org_title_view;
    public static final int clearButton = R.id.qy_org_clear_button;
    public static final int confirmView = R.id.qy_org_confirm_view;
    public static final int searchView = R.id.qy_org_search_view;
    public static final int recyclerView = R.id.qy_org_recycler_view;
    public static final int indicatorLayout = R.id.qy_org_indicator_layout;
    public static final int scrollIndicator = R.id.qy_org_scroll_indicator;
    public static final int selectAllView = R.id.qy_org_select_all_view;

    // one colleague row
    public static final int colleagueState = R.id.qy_org_colleague_state;
    public static final int colleagueName = R.id.qy_org_colleague_name;
    public static final int colleagueAvatar = R.id.qy_org_colleague_avatar;
    public static final int colleagueDepartment = R.id.qy_org_colleague_department;
    public static final int colleagueDivider = R.id.qy_org_colleague_divider;

    // selected chips and search result cells of the indicator strip
    public static final int selectedAvatar = R.id.qy_org_selected_avatar;
    public static final int selectedRemove = R.id.qy_org_selected_remove;
    public static final int searchAvatar = R.id.qy_org_search_avatar;
    public static final int searchBlackListLayout = R.id.qy_org_search_black_list_layout;
    public static final int searchName = R.id.qy_org_search_name;
    public static final int searchBlackNames = R.id.qy_org_search_black_names;

    // role picker screens
    public static final int child_container = R.id.misc_role_child_container;
    /**
     * The role picker ids keep the misc_role and misc_user prefixes of their layouts. The child,
     * group and ungroup sets each name a container, an expand icon, a status, a title and a type
     * icon.
     */
    public static final int child_expand_icon = R.id.misc_role_child_expand_icon;
    public static final int child_status = R.id.misc_role_child_status;
    public static final int child_title = R.id.misc_role_child_title;
    public static final int child_type_icon = R.id.misc_role_child_type_icon;
    public static final int fragment_container = R.id.misc_role_fragment_container;
    public static final int group_container = R.id.misc_role_group_container;
    public static final int group_expand_icon = R.id.misc_role_group_expand_icon;
    public static final int group_status = R.id.misc_role_group_status;
    public static final int group_title = R.id.misc_role_group_title;
    public static final int group_type_icon = R.id.misc_role_group_type_icon;
    public static final int head_back = R.id.misc_role_head_back;
    public static final int head_clear = R.id.misc_role_head_clear;
    public static final int head_layout = R.id.misc_role_head_layout;
    public static final int head_submit = R.id.misc_role_head_submit;
    public static final int head_title = R.id.misc_role_head_title;
    public static final int role_group_indicator = R.id.misc_role_group_indicator;
    public static final int role_group_recycler_view = R.id.misc_role_group_recycler_view;
    public static final int role_group_submit = R.id.misc_role_group_submit;
    public static final int role_indicator = R.id.misc_role_indicator;
    public static final int role_indicator_avatar = R.id.misc_role_indicator_avatar;
    public static final int role_indicator_black_list = R.id.misc_role_indicator_black_list;
    public static final int role_indicator_black_list_layout = R.id.misc_role_indicator_black_list_layout;
    public static final int role_indicator_name = R.id.misc_role_indicator_name;
    public static final int role_recycler_view = R.id.misc_role_recycler_view;
    public static final int role_select_avatar = R.id.misc_role_select_avatar;
    public static final int role_select_container = R.id.misc_role_select_container;
    public static final int role_select_name = R.id.misc_role_select_name;
    public static final int role_select_status = R.id.misc_role_select_status;
    public static final int search_bar = R.id.misc_role_search_bar;
    public static final int search_super_view = R.id.misc_role_search_super_view;
    public static final int ungroup_container = R.id.misc_role_ungroup_container;
    public static final int ungroup_expand_icon = R.id.misc_role_ungroup_expand_icon;
    public static final int ungroup_status = R.id.misc_role_ungroup_status;
    public static final int ungroup_title = R.id.misc_role_ungroup_title;
    public static final int ungroup_type_icon = R.id.misc_role_ungroup_type_icon;
    public static final int user_group_recycler_view = R.id.misc_user_group_recycler_view;
    public static final int user_group_title = R.id.misc_user_group_title;
    // @-mention quick select
    public static final int quickSelectSearch = R.id.qy_org_quick_select_search;
    public static final int quickSelectTabs = R.id.qy_org_quick_select_tabs;
    public static final int quickSelectContainer = R.id.qy_org_quick_select_container;
    /**
     * DiscussAtSearchAdapter shows this layout while the picker's selection is non-empty and hides
     * it once the selection is empty.
     */
    public static final int quickSelectSelectedLayout = R.id.qy_org_quick_select_selected_layout;
    public static final int quickSelectSelectedCount = R.id.qy_org_quick_select_selected_count;
    public static final int quickSelectConfirm = R.id.qy_org_quick_select_confirm;
    /**
     * From here to moreText, these are the children DiscussAtSearchAdapter requires in its row
     * layouts. If one is missing, onCreateViewHolder throws a NullPointerException that names it.
     */
    public static final int avatarImage = R.id.qy_org_avatar_image;
    /**
     * Carries the highlighted name of a user or chat group; chat groups get their enterprise name
     * appended after it.
     */
    public static final int subText = R.id.qy_org_sub_text;
    /**
     * Shows a row's checked or unchecked glyph, taken from IconManager.
     */
    public static final int iconView = R.id.qy_org_icon_view;
    public static final int removeIcon = R.id.qy_org_icon_view;
    /**
     * The only child the title row requires.
     */
    public static final int titleText = R.id.qy_org_title_text;
    public static final int countText = R.id.qy_org_count_text;
    /**
     * arrowImage, moreIcon and moreText are all required by the more row.
     */
    public static final int arrowImage = R.id.qy_org_arrow_image;
    public static final int moreIcon = R.id.qy_org_more_icon;
    public static final int moreText = R.id.qy_org_more_text;
}
