/*
 * Gathers the drawable resource ids for avatars, icons, @-mention rows and empty search results
 * under names of their use.
 */
package com.galveza.organizationstructure;

/**
 * Drawable ids of the organisation structure screens.
 */
public final class DrawableIds {

    public static final int avatarPlaceholder = R.drawable.qy_org_avatar_placeholder;
    public static final int departmentAvatar = R.drawable.qy_org_department_avatar;
    public static final int iconExpanded = R.drawable.qy_org_icon_expanded;
    public static final int iconCollapsed = R.drawable.qy_org_icon_collapsed;
    /**
     * default_avatar and group_avatar are aliases: they hold the same ids as avatarPlaceholder and
     * departmentAvatar, so each pair always shows the same drawable.
     */
    public static final int default_avatar = avatarPlaceholder;
    public static final int group_avatar = departmentAvatar;
    // @-mention rows and the empty search
    public static final int defaultGroupAvatar = R.drawable.rc_default_group_portrait;
    public static final int roleGroupIcon = R.drawable.qy_org_role_group_icon;
    public static final int allParticipantsIcon = R.drawable.qy_org_all_participants;
    public static final int emptySearch = R.drawable.no_search;
}
