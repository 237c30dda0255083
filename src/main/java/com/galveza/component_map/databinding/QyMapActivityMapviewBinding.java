/*
 * Binds the qy_map_activity_mapview layout: a RelativeLayout root holding a MapView and a
 * TextView. inflate builds the layout and passes it to bind. bind finds the two views by id in
 * that order and throws NullPointerException naming the first id it cannot find.
 */
package com.galveza.component_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.galveza.component_map.R;

public final class QyMapActivityMapviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MapView baidumapMapview;

    @NonNull
    public final TextView contentText;

    private QyMapActivityMapviewBinding(@NonNull RelativeLayout rootView,
        @NonNull MapView baidumapMapview, @NonNull TextView contentText) {
        this.rootView = rootView;
        this.baidumapMapview = baidumapMapview;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QyMapActivityMapviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QyMapActivityMapviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent, when given, only supplies layout params here; attaching happens in the next step
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.qy_map_activity_mapview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QyMapActivityMapviewBinding bind(@NonNull View rootView) {
        int id;
        // A lookup that returns null breaks out of this block with id still set to that view's id,
        // which the message below uses.
        missingId: {
            id = R.id.baidumap_mapview;
            MapView baidumapMapview = rootView.findViewById(id);
            if (baidumapMapview == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // RelativeLayout.
            return new QyMapActivityMapviewBinding((RelativeLayout) rootView, baidumapMapview,
                contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
