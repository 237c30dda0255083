package com.galveza.organizationstructure;

/**
 * Drawable ids of the organisation structure screens.
 */
public final class DrawableIds {

    public static final int avatarPlaceholder = R.drawable.qy_org_avatar_placeholder;
    public static final int departmentAvatar = R.drawable.qy_org_department_avatar;
    public static final int iconExpanded = R.drawable.qy_org_icon_expanded;
    public static final int iconCollapsed = R.drawable.qy_org_icon_collapsed;
    public static final int default_avatar = avatarPlaceholder;
    public static final int group_avatar = departmentAvatar;
}
