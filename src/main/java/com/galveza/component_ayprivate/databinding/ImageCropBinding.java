/*
 * Binds the crop screen's view tree to typed fields. inflate builds the tree from the crop layout,
 * optionally adds it to a parent, and hands the root to bind. bind finds the single CropImageView
 * by id and pairs it with the LinearLayout root. Callers may also call bind on a tree they
 * inflated themselves.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.view.crop.CropImageView;

public final class ImageCropBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CropImageView cropImage;

    public ImageCropBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropImage) {
        this.rootView = rootView;
        this.cropImage = cropImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCropBinding bind(@NonNull View rootView) {
        // findViewById searches the whole tree under rootView, so the crop view may sit at any
        // depth. A null result ends in an exception carrying that id's resource name.
        int id = ViewResourceIds.cropImage;
        CropImageView cropImage = (CropImageView) rootView.findViewById(id);
        if (cropImage == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The root is cast, not looked up, so a top element other than a LinearLayout throws
        // ClassCastException here.
        return new ImageCropBinding((LinearLayout) rootView, cropImage);
    }

    @NonNull
    public static ImageCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AyPrivateLayouts.imageCrop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
