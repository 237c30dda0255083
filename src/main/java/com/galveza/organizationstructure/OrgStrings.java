/*
 * Names the string resource ids for section titles, the "more" entries, prompts and count formats
 * of the organisation and search screens.
 */
package com.galveza.organizationstructure;

/**
 * String resource ids of the organisation structure screens and of the search result titles.
 */
public final class OrgStrings {

    /** Opens the excluded names after a department; the caller closes it with "] ". */
    public static final int blacklistLabel = R.string.qy_org_blacklist_label;
    /**
     * Same resource as blacklistLabel; either name gives the identical string.
     */
    public static final int excludeLabel = R.string.qy_org_blacklist_label;

    public static final int colleagueTitle = R.string.qy_org_colleague_title;
    public static final int groupTitle = R.string.qy_org_group_title;
    /**
     * Alias of groupTitle, so chat group sections show the same title text.
     */
    public static final int chatGroupTitle = R.string.qy_org_group_title;
    public static final int departmentTitle = R.string.qy_org_department_title;
    public static final int functionTitle = R.string.qy_org_function_title;
    public static final int contactTitle = R.string.qy_org_contact_title;
    public static final int roleGroupTitle = R.string.qy_org_role_group_title;

    /**
     * The three "more" strings are separate resources, one for each kind of result section.
     */
    public static final int moreChatGroups = R.string.qy_org_more_chat_groups;
    public static final int moreContacts = R.string.qy_org_more_contacts;
    public static final int moreRoleGroups = R.string.qy_org_more_role_groups;

    public static final int allParticipants = R.string.qy_org_all_participants;
    public static final int noSearchResult = R.string.qy_org_no_search_result;
    public static final int searchPrompt = R.string.qy_org_search_prompt;
    /** One %d: the number of selected entries. */
    public static final int selectedCountFormat = R.string.qy_org_selected_count_format;
    public static final int role_default_title = R.string.qy_org_role_default_title;
    /** %1$s group name, %2$s member count. */
    public static final int user_group_count_format = R.string.qy_org_user_group_count_format;
}
