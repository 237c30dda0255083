/*
 * Binds the qy_map_bottom_sheet_map_selector layout, a LinearLayout root with four TextViews:
 * three jump entries and a cancel entry. inflate inflates without attaching, optionally adds the
 * root to parent itself, and then calls bind. bind resolves each id in turn and builds the binding
 * only after all four are found. Otherwise it throws NullPointerException with the name of the
 * first missing id.
 */
package com.galveza.component_map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_map.R;

public final class QyMapBottomSheetMapSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView baiduJump;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView gaodeJump;

    @NonNull
    public final TextView tencentJump;

    private QyMapBottomSheetMapSelectorBinding(@NonNull LinearLayout rootView,
        @NonNull TextView baiduJump, @NonNull TextView cancel, @NonNull TextView gaodeJump,
        @NonNull TextView tencentJump) {
        this.rootView = rootView;
        this.baiduJump = baiduJump;
        this.cancel = cancel;
        this.gaodeJump = gaodeJump;
        this.tencentJump = tencentJump;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QyMapBottomSheetMapSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form, with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QyMapBottomSheetMapSelectorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.qy_map_bottom_sheet_map_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QyMapBottomSheetMapSelectorBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order baidu_jump, cancel, gaode_jump, tencent_jump. When several
        // views are absent, the message names only the earliest of them in that order.
        missingId: {
            id = R.id.baidu_jump;
            TextView baiduJump = rootView.findViewById(id);
            if (baiduJump == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.gaode_jump;
            TextView gaodeJump = rootView.findViewById(id);
            if (gaodeJump == null) {
                break missingId;
            }

            id = R.id.tencent_jump;
            TextView tencentJump = rootView.findViewById(id);
            if (tencentJump == null) {
                break missingId;
            }

            // The root passed here is the one getRoot later returns, cast to LinearLayout.
            return new QyMapBottomSheetMapSelectorBinding((LinearLayout) rootView, baiduJump,
                cancel, gaodeJump, tencentJump);
        }
        // Reached only through a break, so id holds the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
