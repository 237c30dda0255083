/*
 * Inflates a layout and gathers its recycler view and two text views into one holder, with the
 * LinearLayout root returned by getRoot. The static inflate method creates the views; the
 * constructor just stores references it is given.
 */
package com.galveza.organizationstructure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galveza.organizationstructure.LayoutIds;
import com.galveza.organizationstructure.ViewIds;

public final class StructureListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView countText;

    public StructureListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull TextView countText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.countText = countText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /** The selected-members dialog's list with its count and title. */
    @NonNull
    public static StructureListBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated with a null parent and attachToRoot false, so the root comes back
        // detached and its XML layout params are not resolved against a parent. The caller must
        // attach it, for example as a dialog's content.
        View root = inflater.inflate(LayoutIds.dialogSelected, null, false);
        // The casts assume the root is a LinearLayout and that the three ids name a RecyclerView
        // and two TextViews; any other type throws ClassCastException. If an id is absent from the
        // layout, findViewById returns null.
        return new StructureListBinding((LinearLayout) root, (RecyclerView) root.findViewById(ViewIds.recyclerView),
                (TextView) root.findViewById(ViewIds.titleText), (TextView) root.findViewById(ViewIds.countText));
    }
}
