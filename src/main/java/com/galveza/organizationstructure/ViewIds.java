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
    public static final int nameText = R.id.qy_org_name_text;
    public static final int checkLayout = R.id.qy_org_check_layout;
    public static final int expandLayout = R.id.qy_org_expand_layout;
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
}
