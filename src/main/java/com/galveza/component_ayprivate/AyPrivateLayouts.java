/*
 * Gathers the layout resource ids this part's screens use, so code names a layout through one
 * field here rather than by its resource name. Each field only copies an R.layout value; renaming
 * or removing a layout file means changing its field, and every screen that inflates through that
 * field follows.
 */
package com.galveza.component_ayprivate;

/**
 * Layout resource ids of this part's screens.
 */
public final class AyPrivateLayouts {

    public static final int accountSettingsLayout = R.layout.qy_ayprivate_activity_account_settings;

    public static final int modifyPassword = R.layout.qy_ayprivate_modify_password;

    public static final int activity_about_introduce = R.layout.qy_ayprivate_activity_about_introduce;

    public static final int avatarSheet = R.layout.qy_ayprivate_avatar_sheet;

    public static final int button_bar = R.layout.qy_ayprivate_button_bar;

    public static final int edit_text = R.layout.qy_ayprivate_edit_text;

    public static final int entJobItem = R.layout.qy_ayprivate_ent_job_item;

    public static final int icon_text = R.layout.qy_ayprivate_icon_text;

    public static final int imageCrop = R.layout.qy_ayprivate_image_crop;

    public static final int image_text = R.layout.qy_ayprivate_image_text;

    /**
     * recycler_shimmer and shimmer_recycler are two separate layouts; only the word order tells
     * their names apart.
     */
    public static final int recycler_shimmer = R.layout.qy_ayprivate_recycler_shimmer;

    public static final int scroll_menu = R.layout.qy_ayprivate_scroll_menu;

    public static final int seek_bar_item = R.layout.qy_ayprivate_seek_bar_item;

    /**
     * Not the same layout as settings_menu further down, which points at the _more layout.
     */
    public static final int settingsMenu = R.layout.qy_ayprivate_settings_menu;

    public static final int shimmer_recycler = R.layout.qy_ayprivate_shimmer_recycler;

    public static final int storage_menu = R.layout.qy_ayprivate_storage_menu;

    public static final int text_button_item = R.layout.qy_ayprivate_text_button_item;

    public static final int two_menu = R.layout.qy_ayprivate_two_menu;

    public static final int modifySign = R.layout.qy_ayprivate_modify_sign;

    public static final int bindAccount = R.layout.qy_ayprivate_bind_account;

    public static final int oauthAccount = R.layout.qy_ayprivate_oauth_account;

    public static final int extraInfoItem = R.layout.qy_ayprivate_extra_info_item;

    public static final int extraInfo = R.layout.qy_ayprivate_extra_info;

    public static final int listHeader = R.layout.qy_ayprivate_list_header;

    /**
     * A third shimmer layout, separate from the two above.
     */
    public static final int shimmer_list = R.layout.qy_ayprivate_shimmer_list;

    /**
     * Named after an activity, but it holds a layout id like every other field.
     */
    public static final int systemUpdatePromptActivity = R.layout.qy_ayprivate_system_update_prompt;

    public static final int offlineItem = R.layout.qy_ayprivate_offline_item;

    public static final int progress_info = R.layout.qy_ayprivate_progress_info;

    /**
     * The next four fields point at layouts with the misc_ayprivate_ prefix instead of
     * qy_ayprivate_, and field and layout names differ: minePage names the colleague detail
     * layout.
     */
    public static final int minePage = R.layout.misc_ayprivate_colleague_detail;
    public static final int activity_other_space = R.layout.misc_ayprivate_activity_other_space;
    public static final int item_complaint_image = R.layout.misc_ayprivate_item_complaint_image;
    public static final int form_grid = R.layout.misc_ayprivate_complaint;
    /**
     * The remaining fields return to the qy_ayprivate_ prefix.
     */
    public static final int loginForm = R.layout.qy_ayprivate_login_form;
    public static final int registerForm = R.layout.qy_ayprivate_register_form;
    public static final int orderDetail = R.layout.qy_ayprivate_order_detail;
    public static final int triple_text_item = R.layout.qy_ayprivate_triple_text_item;
    /**
     * This is the _more settings layout; settingsMenu above is the plain one.
     */
    public static final int settings_menu = R.layout.qy_ayprivate_settings_menu_more;
    public static final int businessCard = R.layout.qy_ayprivate_business_card;
    public static final int activity_version_update = R.layout.qy_ayprivate_activity_version_update;
}
