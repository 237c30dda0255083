/*
 * Maps icon and placeholder names to drawable resource ids for this component's screens.
 */
package com.galveza.component_ayprivate;

/**
 * Drawable resource ids of this part's icons and placeholders.
 */
public final class DrawableRes {

    public static final int avatarPlaceholder = R.drawable.qy_ayprivate_avatar_placeholder;

    public static final int icon_bind_email = R.drawable.qy_ayprivate_icon_bind_email;

    public static final int icon_bind_phone = R.drawable.qy_ayprivate_icon_bind_phone;

    public static final int icon_two_validate = R.drawable.qy_ayprivate_icon_two_validate;

    public static final int default_group_avatar = R.drawable.qy_ayprivate_default_group_avatar;

    /**
     * The field name says user, while the resource is named qy_ayprivate_default_avatar.
     */
    public static final int default_user_avatar = R.drawable.qy_ayprivate_default_avatar;
    public static final int add_image = R.drawable.misc_ayprivate_add_image;
    /**
     * Points to the same drawable as avatarPlaceholder, so both names show the same image.
     */
    public static final int image_placeholder = R.drawable.qy_ayprivate_avatar_placeholder;
}
