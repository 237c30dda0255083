/*
 * Holds direct references to the eight views of the dashboard charts layout, so callers reach each
 * view through a field instead of a lookup. The object only stores the views it is given and
 * searches for nothing itself. getRoot hands back the outer LinearLayout received as rootView.
 */
package app.dashboard.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.component.webview.ay.AYWebLayout;
import com.galveza.fontlib.IconTextView;

public final class DashboardChartsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final IconTextView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final AYWebLayout webLayout;

    @NonNull
    public final Button retryButton;


    /**
     * The parameter order differs from the field order: bottomLayout comes after webLayout here.
     * Callers must pass arguments in this signature's order, or views of the same type (the two
     * LinearLayouts) end up swapped without any compile error.
     */
    public DashboardChartsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull IconTextView iconView,
                                   @NonNull TextView titleView, @NonNull RelativeLayout headerLayout,
                                   @NonNull AYWebLayout webLayout, @NonNull LinearLayout bottomLayout, @NonNull Button retryButton) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.webLayout = webLayout;
        this.bottomLayout = bottomLayout;
        this.retryButton = retryButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
