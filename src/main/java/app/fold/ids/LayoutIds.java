/*
 * Gathers the layout resource ids of the base screens under short names, so screen code can
 * inflate them without naming the resource class.
 */
package app.fold.ids;

import com.altano.appresource.R;

/**
 * Layout resource ids of the base screens (header, wrapper, loading page, add-menu popup).
 */
public final class LayoutIds {
    public static final int headView = R.layout.qy_resource_head_view;
    public static final int baseContent = R.layout.qy_resource_base_content;
    public static final int loadingFragment = R.layout.qy_resource_loading_fragment;
    public static final int popupLayout = R.layout.qy_resource_popup_layout;
    public static final int popupItemLayout = R.layout.qy_resource_popup_item;
}
