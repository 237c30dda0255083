/*
 * Holds direct references to the views of the chat settings screen, so callers can reach each menu
 * row, the list, the card, the progress bar and the title without further lookups. The static
 * inflate builds the tree from the qy_chat_settings layout and looks each child up by id. It hands
 * the views to the constructor by position, and the constructor stores them in final fields.
 * getRoot returns the scroll container, which the caller places on screen.
 */
package com.galveza.component_chat.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.galveza.component_chat.R;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galveza.view.MenuView;

/**
 * Instances are only as valid as the views passed in; nothing here re-queries the hierarchy, so a
 * binding built from one inflated tree must not be reused for another.
 */
public final class ChatSettingsBinding implements ViewBinding {
    /**
     * Top-level container of the settings screen, returned by getRoot.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final MenuView menuAlbum;

    @NonNull
    public final MenuView menuCamera;

    @NonNull
    public final MenuView menuFile;

    @NonNull
    public final MenuView menuLocation;

    @NonNull
    public final MenuView menuVote;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ContentLoadingProgressBar progressBar;

    @NonNull
    public final MenuView menuMute;

    @NonNull
    public final MenuView menuSearch;

    @NonNull
    public final MenuView menuPin;

    @NonNull
    public final MenuView menuClear;

    @NonNull
    public final MenuView menuNotice;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MenuView menuBackup;

    @NonNull
    public final MenuView menuExport;

    @NonNull
    public final MenuView menuReport;

    @NonNull
    public final MenuView menuBlock;

    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Arguments are matched by position, not by name. The order of the lookups in inflate must
     * stay in step with this parameter list. Because most parameters share the MenuView type,
     * swapping two lookups still compiles and silently binds a different row to a field.
     */
    public ChatSettingsBinding(@NonNull NestedScrollView rootView, @NonNull MenuView menuAlbum, @NonNull MenuView menuCamera, @NonNull MenuView menuFile, @NonNull MenuView menuLocation, @NonNull MenuView menuVote, @NonNull RecyclerView recyclerView, @NonNull CardView cardView, @NonNull ContentLoadingProgressBar progressBar, @NonNull MenuView menuMute, @NonNull MenuView menuSearch, @NonNull MenuView menuPin, @NonNull MenuView menuClear, @NonNull LinearLayout layout, @NonNull MenuView menuNotice, @NonNull TextView titleText, @NonNull MenuView menuBackup, @NonNull MenuView menuExport, @NonNull MenuView menuReport, @NonNull MenuView menuBlock, @NonNull LinearLayout actionLayout) {
        this.rootView = rootView;
        this.menuAlbum = menuAlbum;
        this.menuCamera = menuCamera;
        this.menuFile = menuFile;
        this.menuLocation = menuLocation;
        this.menuVote = menuVote;
        this.recyclerView = recyclerView;
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.menuMute = menuMute;
        this.menuSearch = menuSearch;
        this.menuPin = menuPin;
        this.menuClear = menuClear;
        this.menuNotice = menuNotice;
        this.titleText = titleText;
        this.menuBackup = menuBackup;
        this.menuExport = menuExport;
        this.menuReport = menuReport;
        this.menuBlock = menuBlock;
        this.actionLayout = actionLayout;
    }

    /** Inflates the group settings screen (qy_chat_settings) and binds its views. */
    @NonNull
    public static ChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attachment, so the root's layout params are not
        // resolved against any container; the caller must add getRoot to a view hierarchy itself.
        View root = inflater.inflate(R.layout.qy_chat_settings, null, false);
        // The root cast requires the layout's top element to be a NestedScrollView, otherwise a
        // ClassCastException is thrown. Each generic findViewById result is cast to its
        // parameter's type at this call, so a view of a different class under one of these ids
        // also fails here.
        return new ChatSettingsBinding((NestedScrollView) root,
                root.findViewById(R.id.chat_settings_menu_album),
                root.findViewById(R.id.chat_settings_menu_camera),
                root.findViewById(R.id.chat_settings_menu_file),
                root.findViewById(R.id.chat_groupdetail_exit),
                root.findViewById(R.id.chat_groupdetail_group_link),
                root.findViewById(R.id.chat_settings_recycler_view),
                root.findViewById(R.id.chat_settings_card_view),
                root.findViewById(R.id.chat_settings_progress_bar),
                root.findViewById(R.id.chat_groupdetail_name),
                root.findViewById(R.id.chat_groupdetail_qrcode),
                root.findViewById(R.id.chat_settings_menu_pin),
                root.findViewById(R.id.chat_settings_menu_clear),
                root.findViewById(R.id.chat_settings_layout),
                root.findViewById(R.id.chat_settings_menu_notice),
                root.findViewById(R.id.chat_settings_title_text),
                root.findViewById(R.id.chat_settings_menu_backup),
                root.findViewById(R.id.chat_settings_menu_export),
                root.findViewById(R.id.chat_settings_menu_report),
                root.findViewById(R.id.chat_settings_menu_block),
                root.findViewById(R.id.chat_settings_action_layout));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same NestedScrollView that inflate created, typed as View to satisfy
        // ViewBinding.
        return rootView;
    }

}
