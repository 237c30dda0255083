/*
 * Binds the order-detail layout to typed fields. The layout has four option groups, each made of a
 * text view, an IconTextView, a LinearLayout and a label view, plus four RelativeLayout entry
 * rows, all under a LinearLayout root. inflate builds the tree and passes its root to bind. bind
 * searches 20 ids in a fixed order and stops at the first missing one with a NullPointerException
 * naming it. bind still requires all four label views to exist even though no field holds them,
 * and the root is exposed under two field names.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.fontlib.IconTextView;

public final class OrderDetailBinding implements ViewBinding {
    /**
     * The inflated root itself, obtained in bind by a cast rather than found by id.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView firstOptionText;

    /**
     * Declared as IconTextView, so the cast in bind needs a view of that class or a subclass under
     * this id. A plain TextView there throws ClassCastException.
     */
    @NonNull
    public final IconTextView firstOptionIcon;

    /**
     * Each option group's LinearLayout is held apart from its text and icon views, so code can
     * reach both the group container and its contents without walking the tree.
     */
    @NonNull
    public final LinearLayout firstOptionLayout;

    @NonNull
    public final TextView secondOptionText;

    @NonNull
    public final IconTextView secondOptionIcon;

    @NonNull
    public final LinearLayout secondOptionLayout;

    @NonNull
    public final TextView thirdOptionText;

    @NonNull
    public final IconTextView thirdOptionIcon;

    @NonNull
    public final LinearLayout thirdOptionLayout;

    @NonNull
    public final TextView fourthOptionText;

    @NonNull
    public final IconTextView fourthOptionIcon;

    @NonNull
    public final LinearLayout fourthOptionLayout;

    // Same view as rootView.
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The four entry rows are looked up after the root cast, so they are the last views bind
     * checks.
     */
    @NonNull
    public final RelativeLayout firstEntryLayout;

    @NonNull
    public final RelativeLayout secondEntryLayout;

    @NonNull
    public final RelativeLayout thirdEntryLayout;

    /**
     * Searched last of all 20 ids, so reaching it means every other required view was found.
     */
    @NonNull
    public final RelativeLayout fourthEntryLayout;

    // The option label views are accepted but not kept.
    public OrderDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView firstOptionText,
            @NonNull IconTextView firstOptionIcon, @NonNull LinearLayout firstOptionLayout,
            @NonNull TextView firstOptionLabel, @NonNull TextView secondOptionText,
            @NonNull IconTextView secondOptionIcon, @NonNull LinearLayout secondOptionLayout,
            @NonNull TextView secondOptionLabel, @NonNull TextView thirdOptionText,
            @NonNull IconTextView thirdOptionIcon, @NonNull LinearLayout thirdOptionLayout,
            @NonNull TextView thirdOptionLabel, @NonNull TextView fourthOptionText,
            @NonNull IconTextView fourthOptionIcon, @NonNull LinearLayout fourthOptionLayout,
            @NonNull TextView fourthOptionLabel, @NonNull LinearLayout rootLayout,
            @NonNull RelativeLayout firstEntryLayout, @NonNull RelativeLayout secondEntryLayout,
            @NonNull RelativeLayout thirdEntryLayout, @NonNull RelativeLayout fourthEntryLayout) {
        this.rootView = rootView;
        this.firstOptionText = firstOptionText;
        this.firstOptionIcon = firstOptionIcon;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionText = secondOptionText;
        this.secondOptionIcon = secondOptionIcon;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionText = thirdOptionText;
        this.thirdOptionIcon = thirdOptionIcon;
        this.thirdOptionLayout = thirdOptionLayout;
        this.fourthOptionText = fourthOptionText;
        this.fourthOptionIcon = fourthOptionIcon;
        this.fourthOptionLayout = fourthOptionLayout;
        // bind passes the root here a second time, so rootLayout equals rootView only for bindings
        // built by bind. A direct constructor call may pass two different views.
        this.rootLayout = rootLayout;
        this.firstEntryLayout = firstEntryLayout;
        this.secondEntryLayout = secondEntryLayout;
        this.thirdEntryLayout = thirdEntryLayout;
        this.fourthEntryLayout = fourthEntryLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Typed as LinearLayout, so callers get its layout methods without a cast.
        return rootView;
    }

    @NonNull
    public static OrderDetailBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the 20 lookups. When one returns null, control falls
        // through every enclosing if with id still naming that view.
        int id = ViewResourceIds.firstOptionText;
        TextView firstOptionText = (TextView) rootView.findViewById(id);
        if (firstOptionText != null) {
            id = ViewResourceIds.firstOptionIcon;
            IconTextView firstOptionIcon = (IconTextView) rootView.findViewById(id);
            if (firstOptionIcon != null) {
                id = ViewResourceIds.firstOptionLayout;
                LinearLayout firstOptionLayout = (LinearLayout) rootView.findViewById(id);
                if (firstOptionLayout != null) {
                    // Labels are looked up and null-checked like every other view, so a layout
                    // lacking one fails here even though the binding keeps no label field.
                    id = ViewResourceIds.firstOptionLabel;
                    TextView firstOptionLabel = (TextView) rootView.findViewById(id);
                    if (firstOptionLabel != null) {
                        id = ViewResourceIds.secondOptionText;
                        TextView secondOptionText = (TextView) rootView.findViewById(id);
                        if (secondOptionText != null) {
                            id = ViewResourceIds.secondOptionIcon;
                            IconTextView secondOptionIcon = (IconTextView) rootView.findViewById(id);
                            if (secondOptionIcon != null) {
                                id = ViewResourceIds.secondOptionLayout;
                                LinearLayout secondOptionLayout = (LinearLayout) rootView.findViewById(id);
                                if (secondOptionLayout != null) {
                                    id = ViewResourceIds.secondOptionLabel;
                                    TextView secondOptionLabel = (TextView) rootView.findViewById(id);
                                    if (secondOptionLabel != null) {
                                        id = ViewResourceIds.thirdOptionText;
                                        TextView thirdOptionText = (TextView) rootView.findViewById(id);
                                        if (thirdOptionText != null) {
                                            id = ViewResourceIds.thirdOptionIcon;
                                            IconTextView thirdOptionIcon = (IconTextView) rootView.findViewById(id);
                                            if (thirdOptionIcon != null) {
                                                id = ViewResourceIds.thirdOptionLayout;
                                                LinearLayout thirdOptionLayout = (LinearLayout) rootView.findViewById(id);
                                                if (thirdOptionLayout != null) {
                                                    id = ViewResourceIds.thirdOptionLabel;
                                                    TextView thirdOptionLabel = (TextView) rootView.findViewById(id);
                                                    if (thirdOptionLabel != null) {
                                                        id = ViewResourceIds.fourthOptionText;
                                                        TextView fourthOptionText = (TextView) rootView.findViewById(id);
                                                        if (fourthOptionText != null) {
                                                            id = ViewResourceIds.fourthOptionIcon;
                                                            IconTextView fourthOptionIcon = (IconTextView) rootView.findViewById(id);
                                                            if (fourthOptionIcon != null) {
                                                                id = ViewResourceIds.fourthOptionLayout;
                                                                LinearLayout fourthOptionLayout = (LinearLayout) rootView.findViewById(id);
                                                                if (fourthOptionLayout != null) {
                                                                    id = ViewResourceIds.fourthOptionLabel;
                                                                    TextView fourthOptionLabel = (TextView) rootView.findViewById(id);
                                                                    if (fourthOptionLabel != null) {
                                                                        // The root is taken by cast, not lookup, and id is
                                                                        // left unchanged. A root that is not a LinearLayout
                                                                        // throws ClassCastException here, after all 16
                                                                        // option lookups have passed.
                                                                        LinearLayout rootLayout = (LinearLayout) rootView;
                                                                        // Entry rows are checked after the option views. A
                                                                        // layout missing both fourthOptionLabel and
                                                                        // firstEntryLayout therefore reports only the label,
                                                                        // which is checked first.
                                                                        id = ViewResourceIds.firstEntryLayout;
                                                                        RelativeLayout firstEntryLayout = (RelativeLayout) rootView.findViewById(id);
                                                                        if (firstEntryLayout != null) {
                                                                            id = ViewResourceIds.secondEntryLayout;
                                                                            RelativeLayout secondEntryLayout = (RelativeLayout) rootView.findViewById(id);
                                                                            if (secondEntryLayout != null) {
                                                                                id = ViewResourceIds.thirdEntryLayout;
                                                                                RelativeLayout thirdEntryLayout = (RelativeLayout) rootView.findViewById(id);
                                                                                if (thirdEntryLayout != null) {
                                                                                    id = ViewResourceIds.fourthEntryLayout;
                                                                                    RelativeLayout fourthEntryLayout = (RelativeLayout) rootView.findViewById(id);
                                                                                    if (fourthEntryLayout != null) {
                                                                                        // Argument order mirrors the parameter list, where
                                                                                        // each label follows its layout, and rootLayout
                                                                                        // fills both the first slot and the slot after
                                                                                        // fourthOptionLabel. Many neighbours share a type,
                                                                                        // so a swap would compile and bind the wrong views.
                                                                                        return new OrderDetailBinding(rootLayout, firstOptionText,
                                                                                                firstOptionIcon, firstOptionLayout, firstOptionLabel,
                                                                                                secondOptionText, secondOptionIcon, secondOptionLayout,
                                                                                                secondOptionLabel, thirdOptionText, thirdOptionIcon,
                                                                                                thirdOptionLayout, thirdOptionLabel, fourthOptionText,
                                                                                                fourthOptionIcon, fourthOptionLayout, fourthOptionLabel,
                                                                                                rootLayout, firstEntryLayout, secondEntryLayout,
                                                                                                thirdEntryLayout, fourthEntryLayout);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every option view exists but thirdEntryLayout is missing, id holds the
        // thirdEntryLayout id when control falls out. The message then ends with that view's full
        // resource name, and fourthEntryLayout is never searched.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the returned root has no parent until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params for the root here. The root is added afterwards when
        // attachToParent is true, which needs a non-null parent because addView is called on it.
        View root = inflater.inflate(AyPrivateLayouts.orderDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
