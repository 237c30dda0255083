/*
 * Gives typed access to the media panel's four icons (image, video, location and favorite) under a
 * NestedScrollView root. The static inflate builds the qy_chat_media_panel layout, optionally into
 * a parent, and looks up fifteen children by id. It passes them in a fixed order to the
 * constructor, which keeps the root and the four icons in fields.
 */
package com.galveza.component_chat.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galveza.component_chat.R;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class MediaPanelBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView videoIcon;

    @NonNull
    public final ImageView locationIcon;

    @NonNull
    public final ImageView favoriteIcon;

    /**
     * Fifteen views arrive by position, and only the root plus the sixth, eighth, eleventh and
     * thirteenth ImageView arguments are stored. Reordering the lookups in inflate changes which
     * ImageView ends up in each icon field without any compile error.
     */
    public MediaPanelBinding(@NonNull NestedScrollView rootView, @NonNull ImageView imageFrame, @NonNull View imageShadow, @NonNull View transparent4, @NonNull ImageView imageIconBg, @NonNull ImageView imageForegroundBg, @NonNull ImageView imageIcon, @NonNull TextView transparent2, @NonNull ImageView videoIcon, @NonNull TextView transparent1, @NonNull ImageView videoBackground, @NonNull ImageView locationIcon, @NonNull TextView transparent3, @NonNull ImageView favoriteIcon, @NonNull TextView transparent5) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.videoIcon = videoIcon;
        this.locationIcon = locationIcon;
        this.favoriteIcon = favoriteIcon;
    }

    /** Inflates the media panel (qy_chat_media_panel) and binds its views. */
    @NonNull
    public static MediaPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater adds the view to parent and returns parent
        // itself rather than the inflated layout. So the cast and lookups below work only when
        // attachToParent is false or parent is itself the expected NestedScrollView.
        View root = inflater.inflate(R.layout.qy_chat_media_panel, parent, attachToParent);
        // The root must be a NestedScrollView or the cast throws ClassCastException. Each lookup's
        // type is inferred from its parameter, so an id bound to a view of another class fails at
        // this call.
        return new MediaPanelBinding((NestedScrollView) root,
                root.findViewById(R.id.media_panel_image_frame),
                root.findViewById(R.id.media_panel_image_shadow),
                root.findViewById(R.id.media_panel_transparent_4),
                root.findViewById(R.id.media_panel_image_icon_bg),
                root.findViewById(R.id.media_panel_image_foreground_bg),
                root.findViewById(R.id.media_panel_image_icon),
                root.findViewById(R.id.media_panel_transparent_2),
                root.findViewById(R.id.media_panel_video_icon),
                root.findViewById(R.id.media_panel_transparent_1),
                root.findViewById(R.id.media_panel_video_background),
                root.findViewById(R.id.media_panel_location_icon),
                root.findViewById(R.id.media_panel_transparent_3),
                root.findViewById(R.id.media_panel_favorite_icon),
                root.findViewById(R.id.media_panel_transparent_5));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the NestedScrollView root stored by the constructor.
        return rootView;
    }

}
