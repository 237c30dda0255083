/*
 * Binds the qy_map_item_selector_address layout, the row PlaceListAdapter inflates for each
 * PoiItem; the adapter also looks up its poi_name, address_name and selected_img ids directly.
 * bind resolves those three child views by id and reuses the root itself as
 * appcenterSwitchCompanyItemLayout. It throws NullPointerException naming the first id that has no
 * view.
 */
package com.galveza.component_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_map.R;

public final class QyMapItemSelectorAddressBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView addressName;

    @NonNull
    public final RelativeLayout appcenterSwitchCompanyItemLayout;

    @NonNull
    public final TextView poiName;

    /**
     * Check image; PlaceListAdapter shows it only on the row at its selector index.
     */
    @NonNull
    public final ImageView selectedImg;

    private QyMapItemSelectorAddressBinding(@NonNull RelativeLayout rootView,
        @NonNull TextView addressName, @NonNull RelativeLayout appcenterSwitchCompanyItemLayout,
        @NonNull TextView poiName, @NonNull ImageView selectedImg) {
        this.rootView = rootView;
        this.addressName = addressName;
        this.appcenterSwitchCompanyItemLayout = appcenterSwitchCompanyItemLayout;
        this.poiName = poiName;
        this.selectedImg = selectedImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QyMapItemSelectorAddressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QyMapItemSelectorAddressBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, a null parent makes addView fail.
        View root = inflater.inflate(R.layout.qy_map_item_selector_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QyMapItemSelectorAddressBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.address_name;
            TextView addressName = rootView.findViewById(id);
            if (addressName == null) {
                break missingId;
            }

            // The root is reused here without a lookup, between the id checks. A root that is not
            // a RelativeLayout throws ClassCastException here, before poi_name is checked.
            RelativeLayout appcenterSwitchCompanyItemLayout = (RelativeLayout) rootView;

            id = R.id.poi_name;
            TextView poiName = rootView.findViewById(id);
            if (poiName == null) {
                break missingId;
            }

            id = R.id.selected_img;
            ImageView selectedImg = rootView.findViewById(id);
            if (selectedImg == null) {
                break missingId;
            }

            return new QyMapItemSelectorAddressBinding((RelativeLayout) rootView, addressName,
                appcenterSwitchCompanyItemLayout, poiName, selectedImg);
        }
        // Reached only through a break, with id holding the id of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
