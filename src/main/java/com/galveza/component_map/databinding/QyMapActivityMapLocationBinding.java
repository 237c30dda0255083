/*
 * Holds typed references to the views of the qy_map_activity_map_location layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and hands it to bind. bind looks up each required
 * view by id in a fixed order and builds the instance through the private constructor only when
 * every one is found. The first id with no matching view stops the lookup and is named in a
 * NullPointerException, so callers get either a complete binding or an exception.
 */
package com.galveza.component_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.MapView;
import com.galveza.component_map.R;
import com.galveza.fontlib.IconTextView;

public final class QyMapActivityMapLocationBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MapView bmapView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final IconTextView clearBtn;

    @NonNull
    public final EditText edit;

    /**
     * Held only as View, so code that needs a narrower type must cast it.
     */
    @NonNull
    public final View inSearch;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final RelativeLayout layoutTop;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final ImageView locIcon;

    /**
     * This is the root itself, not a child found by id.
     */
    @NonNull
    public final CoordinatorLayout mainLayout;

    @NonNull
    public final FrameLayout mapFramlayout;

    @NonNull
    public final View overTouchView;

    @NonNull
    public final RecyclerView poiList;

    @NonNull
    public final ImageView resetLocation;

    @NonNull
    public final FrameLayout searchLayout;

    private QyMapActivityMapLocationBinding(@NonNull CoordinatorLayout rootView,
        @NonNull MapView bmapView, @NonNull TextView cancel, @NonNull IconTextView clearBtn,
        @NonNull EditText edit, @NonNull View inSearch, @NonNull LinearLayout layoutBottom,
        @NonNull RelativeLayout layoutTop, @NonNull LinearLayout linear,
        @NonNull ImageView locIcon, @NonNull CoordinatorLayout mainLayout,
        @NonNull FrameLayout mapFramlayout, @NonNull View overTouchView,
        @NonNull RecyclerView poiList, @NonNull ImageView resetLocation,
        @NonNull FrameLayout searchLayout) {
        this.rootView = rootView;
        this.bmapView = bmapView;
        this.cancel = cancel;
        this.clearBtn = clearBtn;
        this.edit = edit;
        this.inSearch = inSearch;
        this.layoutBottom = layoutBottom;
        this.layoutTop = layoutTop;
        this.linear = linear;
        this.locIcon = locIcon;
        this.mainLayout = mainLayout;
        this.mapFramlayout = mapFramlayout;
        this.overTouchView = overTouchView;
        this.poiList = poiList;
        this.resetLocation = resetLocation;
        this.searchLayout = searchLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QyMapActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QyMapActivityMapLocationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching and adds the view itself below, so the root
        // handed to bind is the inflated view and not parent; parent only supplies layout params.
        // When attachToParent is true, parent must not be null, or addView fails.
        View root = inflater.inflate(R.layout.qy_map_activity_map_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QyMapActivityMapLocationBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the view that was missing.
        int id;
        // Labelled block: any failed lookup breaks out to the throw below, and only a full pass
        // reaches the return.
        missingId: {
            id = R.id.bmapView;
            MapView bmapView = rootView.findViewById(id);
            if (bmapView == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.clear_btn;
            IconTextView clearBtn = rootView.findViewById(id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.edit;
            EditText edit = rootView.findViewById(id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.in_search;
            View inSearch = rootView.findViewById(id);
            if (inSearch == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = rootView.findViewById(id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_top;
            RelativeLayout layoutTop = rootView.findViewById(id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = rootView.findViewById(id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.loc_icon;
            ImageView locIcon = rootView.findViewById(id);
            if (locIcon == null) {
                break missingId;
            }

            // There is no lookup here because the root doubles as mainLayout; the cast throws
            // ClassCastException when the root is not a CoordinatorLayout.
            CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

            id = R.id.map_framlayout;
            FrameLayout mapFramlayout = rootView.findViewById(id);
            if (mapFramlayout == null) {
                break missingId;
            }

            id = R.id.overTouchView;
            View overTouchView = rootView.findViewById(id);
            if (overTouchView == null) {
                break missingId;
            }

            id = R.id.poi_list;
            RecyclerView poiList = rootView.findViewById(id);
            if (poiList == null) {
                break missingId;
            }

            id = R.id.reset_location;
            ImageView resetLocation = rootView.findViewById(id);
            if (resetLocation == null) {
                break missingId;
            }

            id = R.id.search_layout;
            FrameLayout searchLayout = rootView.findViewById(id);
            if (searchLayout == null) {
                break missingId;
            }

            return new QyMapActivityMapLocationBinding((CoordinatorLayout) rootView, bmapView,
                cancel, clearBtn, edit, inSearch, layoutBottom, layoutTop, linear, locIcon,
                mainLayout, mapFramlayout, overTouchView, poiList, resetLocation, searchLayout);
        }
        // Turns the numeric id into its resource name for the message, so a missing poi_list is
        // reported by that name rather than by a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
