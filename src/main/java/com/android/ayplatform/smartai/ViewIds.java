/*
 * Collects the view ids of the assistant's layouts as int constants, so screen code reads them
 * from this one class rather than from the generated resource class. The constants are plain
 * copies of the resource ids, and the camel-case and upper-case groups work the same way. Changing
 * an id in a layout means changing only its line here.
 */
package com.android.ayplatform.smartai;

import com.android.ayplatform.wulian.R;

/**
 * View ids of the smart assistant's layouts.
 */
public final class ViewIds {
    public static final int contentText = R.id.ai_content_text;
    public static final int extraContainer = R.id.ai_extra_container;
    public static final int loadingBar = R.id.ai_loading_bar;
    public static final int lastIndicator = R.id.ai_last_indicator;
    public static final int cardIcon = R.id.ai_card_icon;
    public static final int cardTitle = R.id.ai_card_title;
    public static final int cardSubtitle = R.id.ai_card_subtitle;
    public static final int cardImage = R.id.ai_card_image;
    public static final int cardAction = R.id.ai_card_action;
    public static final int ICON = R.id.ai_app_icon;
    public static final int APP_NAME = R.id.ai_app_name;
    public static final int AVATAR = R.id.ai_person_avatar;
    public static final int USER_NAME = R.id.ai_person_name;
    public static final int PHONE = R.id.ai_person_phone;
    public static final int CHAT = R.id.ai_person_chat;
}
