/*
 * View binding for the chat screen that keeps final references to its widgets, so callers don't
 * look them up again. The status bar is a nested AiHintBinding rather than a single view, so its
 * text is reached as statusBar.label. getRoot returns the outer RelativeLayout. Every field is
 * marked non-null, so the constructor must be given views that exist.
 */
package com.android.ayplatform.smartai.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.ayplatform.smartai.view.RippleView;

public final class AiChatInputBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Nested binding for the hint strip; statusBar.getRoot() shows or hides the whole strip at
     * once.
     */
    @NonNull
    public final AiHintBinding statusBar;

    @NonNull
    public final ImageView iconAdd;

    @NonNull
    public final ImageView iconEmoji;

    @NonNull
    public final ImageView iconMore;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final LinearLayout moreLayout;

    @NonNull
    public final ImageView iconSend;

    @NonNull
    public final ImageView iconVoice;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView messageList;

    @NonNull
    public final RippleView rippleView;

    /**
     * Arguments are assigned one to one by position, so a caller must follow this exact order;
     * swapping two ImageView arguments still compiles but binds the wrong icons.
     */
    public AiChatInputBinding(@NonNull RelativeLayout rootView,
            @NonNull AiHintBinding statusBar, @NonNull ImageView iconAdd,
            @NonNull ImageView iconEmoji, @NonNull ImageView iconMore,
            @NonNull FrameLayout layout, @NonNull EditText inputEdit,
            @NonNull LinearLayout moreLayout, @NonNull ImageView iconSend,
            @NonNull ImageView iconVoice, @NonNull RelativeLayout bottomLayout,
            @NonNull TextView titleText, @NonNull RecyclerView messageList,
            @NonNull View view, @NonNull RippleView rippleView) {
        this.rootView = rootView;
        this.statusBar = statusBar;
        this.iconAdd = iconAdd;
        this.iconEmoji = iconEmoji;
        this.iconMore = iconMore;
        this.inputEdit = inputEdit;
        this.moreLayout = moreLayout;
        this.iconSend = iconSend;
        this.iconVoice = iconVoice;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.messageList = messageList;
        this.rippleView = rippleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
