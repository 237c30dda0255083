/*
 * Binds the qy_map_empty layout, the placeholder row that PlaceListAdapter inflates for view type
 * 0. There are no child views to find: the only field is the root RelativeLayout itself. So bind
 * can fail only on a null root or a root of the wrong type.
 */
package com.galveza.component_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_map.R;

public final class QyMapEmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout appcenterSwitchCompanyItemLayout;

    private QyMapEmptyBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout appcenterSwitchCompanyItemLayout) {
        this.rootView = rootView;
        this.appcenterSwitchCompanyItemLayout = appcenterSwitchCompanyItemLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QyMapEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QyMapEmptyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.qy_map_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QyMapEmptyBinding bind(@NonNull View rootView) {
        // No findViewById call touches the root. Without this check, a null root would pass the
        // cast and give a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as rootView; a root that is not a RelativeLayout throws ClassCastException
        // here.
        RelativeLayout appcenterSwitchCompanyItemLayout = (RelativeLayout) rootView;

        return new QyMapEmptyBinding((RelativeLayout) rootView, appcenterSwitchCompanyItemLayout);
    }
}
