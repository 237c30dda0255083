/*
 * Holds direct references to the views of a search bar layout (its edit text, search and clear
 * icons, title and a results list), so callers reach them as fields instead of calling
 * findViewById. Each field is final and set once in the constructor.
 */
package com.galveza.component.globalsearch.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class SearchLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final IconTextView clearIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final IconTextView searchIcon;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextView titleView;

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Callers pass views already found in the inflated layout. The edit field given as searchEdit
     * is exposed as editText, and rootView becomes the view that getRoot returns.
     */
    public SearchLayoutBinding(@NonNull FrameLayout rootView, @NonNull EditText searchEdit,
                                @NonNull FrameLayout view, @NonNull IconTextView searchIcon,
                                @NonNull IconTextView clearIcon, @NonNull LinearLayout searchPage,
                                @NonNull RecyclerView recyclerView, @NonNull TextView titleView, @NonNull View textGlobalSearch) {
        this.root = rootView;

        this.editText = searchEdit;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

}
