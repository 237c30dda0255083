/*
 * Adds a fixed gap, given in dp and converted to pixels once, to the left of every item in a
 * horizontal list except the first.
 */
package app.platform.core.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.base.utils.DensityUtil;

/**
 * Even space (in dp) between the items of a horizontal list, as the global menu's rows use it; none before the
 * first item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        // Converted once here; the context's density at construction time decides the pixel width,
        // e.g. 8 dp at density 2 gives 16 px.
        this.spacing = DensityUtil.dip2px(context, spacingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and a view with no adapter position (-1) gets none either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }
}
