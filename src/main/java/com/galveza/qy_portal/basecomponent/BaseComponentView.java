/*
 * Provides the shared frame for portal component cards: a header with type icon, title and action
 * icons, a content area supplied by a subclass, and a status overlay for loading, error and empty
 * states. Every constructor runs initViews, which inflates the base layout into this view and
 * caches its children. It then inflates the subclass layout from getLayoutId into the ViewStub and
 * calls setupContent. Callers then drive the overlay through setViewState with a state code from 0
 * to 6, and each call posts a ComponentHeightAdjuster to run afterwards.
 */
package com.galveza.qy_portal.basecomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.galveza.fontlib.DynamicIconTextView;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_portal.R;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.component.ComponentHeightAdjuster;

public abstract class BaseComponentView<T extends BaseComponentData> extends FrameLayout implements BaseComponentData.OnComponentDataLoadListener {
    public RelativeLayout leftLayout;
    public LinearLayout typeIconLayout;
    public DynamicIconTextView typeIconView;
    public TextView titleView;
    public LinearLayout rightLayout;
    public DynamicIconTextView addView;
    public DynamicIconTextView arrowView;
    public IconTextView shareIconView;
    public ViewStub contentStub;
    public View contentView;
    /**
     * Retry handler attached to statusDesc in states 3 and 6; it is read when setViewState runs,
     * so it must be set through setOnFailedClick before that call.
     */
    public View.OnClickListener failedClickListener;
    public View statusLayout;
    public IconTextView statusIcon;
    public TextView statusDesc;
    public ContentLoadingProgressBar loadingBar;
    /**
     * 65dp converted to pixels in initViews; it is 0 until then.
     */
    public int defaultHeight = 0;

    public BaseComponentView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * getLayoutId and setupContent are called from inside the superclass constructor, before the
     * subclass's own field initializers run, so they must not depend on subclass fields.
     */
    public final void initViews(Context context) {
        defaultHeight = DensityUtil.dip2px(getContext(), 65);
        LayoutInflater.from(context).inflate(R.layout.qy_portal_parent_base_component, this);
        typeIconLayout = findViewById(R.id.type_icon_layout);
        typeIconView = findViewById(R.id.type_icon);
        titleView = findViewById(R.id.title);
        shareIconView = findViewById(R.id.share);
        contentStub = findViewById(R.id.contentPanel);
        statusLayout = findViewById(R.id.statusLayout);
        statusIcon = findViewById(R.id.statusView);
        statusDesc = findViewById(R.id.statusDesc);
        loadingBar = findViewById(R.id.loadingBar);
        rightLayout = findViewById(R.id.right_layout);
        addView = findViewById(R.id.add);
        arrowView = findViewById(R.id.arrow);
        leftLayout = findViewById(R.id.left_layout);

        int layoutId = getLayoutId();
        // A ViewStub can be inflated only once, so each view gets exactly one content layout,
        // fixed at construction.
        contentStub.setLayoutResource(layoutId);
        contentView = contentStub.inflate();
        setupContent();

    }

    public abstract void setupContent();
    public abstract int getLayoutId();

    public abstract void setData(T data);
    public abstract void refreshData(BaseComponentData data);

    /**
     * Each case sets every child it relies on, because the same views are reused between states.
     * Values outside 0 to 6 match no case but still post the height adjustment.
     */
    public void setViewState(int state){
        switch (state) {
            case 0:
                // status area shown with nothing in it
                statusIcon.setVisibility(GONE);
                // hide() alone may keep the bar up for its minimum show time, so setting GONE
                // right after makes it disappear at once.
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusDesc.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case 1:
                // loading
                statusIcon.setVisibility(GONE);
                statusDesc.setVisibility(GONE);
                // show() alone may wait out a start delay; forcing VISIBLE shows the bar
                // immediately.
                loadingBar.show();
                loadingBar.setVisibility(VISIBLE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case 2:
                // status area hidden
                statusIcon.setVisibility(GONE);
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(GONE);
                break;
            case 3:
                // load failed
                statusIcon.setBackground(null);
                statusIcon.setText(R.string.qy_portal_component_load_fail);
                statusDesc.setText(R.string.qy_portal_click_to_retry);
                // Retry reuses failedClickListener; if none was set, tapping the description does
                // nothing.
                statusDesc.setOnClickListener(failedClickListener);
                statusIcon.setTextColor(getResources().getColor(R.color.qy_portal_portal_error_text));
                statusDesc.setTextColor(getResources().getColor(R.color.qy_portal_portal_retry_text));
                statusIcon.setVisibility(VISIBLE);
                statusDesc.setVisibility(VISIBLE);
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case 4:
                // no data permission
                statusIcon.setBackground(null);
                statusIcon.setVisibility(VISIBLE);
                statusDesc.setVisibility(VISIBLE);
                // Clearing the listener stops a retry handler left from an earlier failed state
                // from firing on this warning.
                statusDesc.setOnClickListener(null);
                statusIcon.setTextColor(getResources().getColor(R.color.qy_portal_portal_warn_text));
                statusDesc.setTextColor(getResources().getColor(R.color.qy_portal_portal_warn_text));
                statusIcon.setText(R.string.icon_waring_phone);
                statusDesc.setText(R.string.qy_portal_app_data_permission_error);
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case 5:
                // unsupported component type
                statusIcon.setBackgroundResource(R.drawable.qy_portal_icon_no_support_componet);
                // The SRC_ATOP tint recolors the drawable with the mask color; states 3, 4 and 6
                // clear this background again.
                statusIcon.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorViewMaskLayer)));
                statusIcon.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                statusDesc.setText("");
                statusDesc.setVisibility(VISIBLE);
                statusDesc.setTextColor(getResources().getColor(R.color.qy_portal_portal_error_text));
                statusDesc.setText(R.string.qy_portal_unsupport_component_type);
                statusDesc.setOnClickListener(null);
                statusIcon.setVisibility(VISIBLE);
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
            case 6:
                // no content
                statusIcon.setBackground(null);
                statusIcon.setText(R.string.qy_portal_no_new_content);
                statusDesc.setText(R.string.qy_resource_reload);
                statusDesc.setOnClickListener(failedClickListener);
                statusIcon.setTextColor(getResources().getColor(R.color.qy_portal_portal_empty_text));
                statusDesc.setTextColor(getResources().getColor(R.color.qy_portal_portal_retry_text));
                statusIcon.setVisibility(VISIBLE);
                // The reload text and listener are set, but the description stays hidden, so only
                // the empty-state icon shows.
                statusDesc.setVisibility(GONE);
                loadingBar.hide();
                loadingBar.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                break;
        }
        // Posted rather than run now, so the adjuster acts after this call returns and the
        // visibility changes above are already applied.
        post(new ComponentHeightAdjuster(this));
    }

    public  void setTitleShow(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleTypeIconShow(boolean visible){
        typeIconLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setIconWithColor2(String icon, int color) {
            try {
                typeIconView.setBackground(getResources().getDrawable(R.drawable.qy_portal_base_component_view_icon_bg));
                // mutate() gives this view its own drawable state, so setting the color does not
                // recolor other views using the same resource. The cast assumes the resource is a
                // GradientDrawable, and any failure is printed and swallowed.
                GradientDrawable drawable = (GradientDrawable) typeIconView.getBackground().mutate();
                drawable.setColor(color);
                typeIconView.setBackground(drawable);

                // Passes 16 as the size argument, where setIcon passes 25.
                typeIconView.setIcon(icon, 16);

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void setIcon(String s) {
        typeIconView.setIcon(s, 25);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setShareIconShow(boolean visible){
        if (shareIconView == null) {
            return;
        }

        // The icon appears only when the cached hasChat flag is true; otherwise it is hidden and
        // its click handler dropped whatever visible says. INVISIBLE rather than GONE keeps its
        // space in the header.
        Boolean hasChat = Cache.get("hasChat", false);
        if (hasChat) {
            shareIconView.setVisibility(visible ? VISIBLE : INVISIBLE);
        } else {
            shareIconView.setVisibility(INVISIBLE);
            shareIconView.setOnClickListener(null);
        }
    }

    public void setOnFailedClick(OnClickListener listener){
        this.failedClickListener = listener;
    }

    public DynamicIconTextView getTypeIconView() {
        return typeIconView;
    }

    public TextView getTypeTitleView() {
        return titleView;
    }

    public DynamicIconTextView getAddView(){
        return addView;
    }

    public DynamicIconTextView getArrowView(){
        return arrowView;
    }

    public LinearLayout getRightLayout(){
        return rightLayout;
    }

    public IconTextView getShareIconTextView() {
        return shareIconView;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }
    public View getContentView() {
        return contentView;
    }
}
