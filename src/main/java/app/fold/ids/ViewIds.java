/*
 * Collects the view ids used inside the base screen, header and popup layouts, so code can find
 * those views by short constant names.
 */
package app.fold.ids;

import com.altano.appresource.R;

/**
 * View ids inside the base screen layouts.
 */
public final class ViewIds {
    public static final int headParent = R.id.head_parent;
    public static final int bodyParent = R.id.body_parent;
    public static final int headLeft = R.id.head_left;
    /**
     * Same value as FoldIds.headRightId; both point at the one header slot.
     */
    public static final int headRight = R.id.head_right;
    /**
     * The back button has its own id, separate from the left slot that holds it.
     */
    public static final int back = R.id.head_back;
    public static final int title = R.id.head_title;
    public static final int doing = R.id.head_doing;
    public static final int popupList = R.id.popup_list;
    public static final int itemIcon = R.id.popup_item_icon;
    public static final int itemTitle = R.id.popup_item_title;
}
