/*
 * Layout resource ids for the assistant's message, app, person and "more" rows.
 */
package com.android.ayplatform.smartai;

import com.android.ayplatform.wulian.R;

/**
 * Layouts of the smart assistant's screens.
 */
public final class LayoutIds {
    public static final int messageItem = R.layout.web_ai_item_message;
    public static final int ITEM_APP = R.layout.web_ai_item_app;
    public static final int ITEM_PERSON = R.layout.web_ai_item_person;
    public static final int ITEM_MORE = R.layout.web_ai_item_more;
}
