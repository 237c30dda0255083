/*
 * Holds the resource id of the header's right-hand slot under a short name, for code outside the
 * resource package.
 */
package app.fold.ids;

import com.altano.appresource.R;

/**
 * Id of the right-hand slot of the screen header.
 */
public final class FoldIds {
    public static final int headRightId = R.id.head_right;
}
