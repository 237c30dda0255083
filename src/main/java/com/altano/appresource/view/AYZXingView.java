/*
 * Adds a configurable bar of action buttons along the bottom of a ZXing scanner view, with a
 * flashlight toggle and an album picker, and limits decoding to QR codes. The constructor reads
 * the custom XML attributes into the fields first, and only then builds the bar, so setup sees the
 * final flags and sizes. setUpActionView inflates the bar once, caches its containers, and removes
 * and re-adds the bar on every call. The public setters change a flag and then either rerun that
 * setup or only hide a container. Clicks are routed to the flashlight methods or to an external
 * SelectImageListener.
 */
package com.altano.appresource.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.galveza.fontlib.IconTextView;
import com.galveza.view.R;

public class AYZXingView extends ZXingView {
    private LinearLayout mActionLayout;
    private FrameLayout mToggleLightActionLayout;
    private FrameLayout mAlbumActionLayout;
    /**
     * These three flags start true, so a bar with both buttons is shown unless XML or a setter
     * turns parts off.
     */
    private boolean mHasActionView = true;
    private boolean mHasToggleLightAction = true;
    private boolean mHasAlbumAction = true;

    public AYZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("CustomViewStyleable")
    public AYZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes set in XML are visited, so a missing width, height or icon size keeps
        // its field initializer, which matches the 48 or 24 passed as fallbacks below.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.QYCodeView);
        // getIndexCount and getIndex cover only the attributes present in the TypedArray, so each
        // one is handled once by index.
        for (int i = 0, count = ta.getIndexCount(); i < count; i++) {
            initCustomAttr(ta.getIndex(i), ta);
        }
        ta.recycle();

        // This runs after the attribute loop so that the bar is built from the values read from
        // XML.
        afterInitCustomAttrs();
    }

    /**
     * Tracks whether the flashlight is on; it starts false, so the first tap opens the light.
     */
    private boolean toggleLight = false;
    /**
     * These are pixel values, since getDimensionPixelSize and getDimension return pixels; the
     * initializers 48, 48 and 24 are also used as raw pixels.
     */
    private int mActionViewBottomMargin = 0;
    private int mActionViewWidth = 48;
    private int mActionViewHeight = 48;
    private float mActionViewIconSize = 24.0f;

    /**
     * Passes the current light state, so toggleLight can decide whether to open or close; the
     * clicked view is not used.
     */
    private void onToggleLightClick(IconTextView toggle, View v) {
        toggleLight(toggle, toggleLight);
    }

    /**
     * With no listener set, an album tap does nothing.
     */
    private void onAlbumClick(View v) {
        if (listener != null) {
            listener.selectImage();
        }
    }

    /**
     * Maps one styleable index to its field; any index not listed here is ignored.
     */
    private void initCustomAttr(int index, TypedArray ta) {
        if (index == R.styleable.QYCodeView_qy_hasActionView) {
            mHasActionView = ta.getBoolean(index, true);
        } else if (index == R.styleable.QYCodeView_qy_actionViewBottomMargin) {
            mActionViewBottomMargin = ta.getDimensionPixelSize(index, 0);
        } else if (index == R.styleable.QYCodeView_qy_actionViewWidth) {
            mActionViewWidth = ta.getDimensionPixelSize(index, 48);
        } else if (index == R.styleable.QYCodeView_qy_actionViewHeight) {
            mActionViewHeight = ta.getDimensionPixelSize(index, 48);
        } else if (index == R.styleable.QYCodeView_qy_actionViewIconSize) {
            mActionViewIconSize = ta.getDimension(index, 24.0f);
        } else if (index == R.styleable.QYCodeView_qy_hasToggleLightActionView) {
            mHasToggleLightAction = ta.getBoolean(index, true);
        } else if (index == R.styleable.QYCodeView_qy_hasAlbumActionView) {
            mHasAlbumAction = ta.getBoolean(index, true);
        }
    }

    private void afterInitCustomAttrs() {
        if (mHasActionView) {
            setUpActionView();
        }
        // The QR-only decode type is set whether or not the action bar is enabled.
        setType(BarcodeType.ONLY_QR_CODE, null);
    }

    @SuppressLint("InflateParams")
    private void setUpActionView() {
        // The bar is removed first because addView below needs a view that has no parent;
        // otherwise a second setup call would add the same view twice.
        if (null != mActionLayout)
            removeView(mActionLayout);
        //若手动指定了视图框下方无视图则直接返回
        if (!mHasToggleLightAction && !mHasAlbumAction)
            return;

        //初始化，判断是否有指定actionView并从资源里获取View并添加进来
        if (mActionLayout == null) {
            // The bar is inflated with no root, so its layout params come only from the
            // RelativeLayout params built at the end of this method.
            mActionLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.qy_view_scan_action_layout, null);
        }
        //初始化手电筒视图
        if (null == mToggleLightActionLayout)
            mToggleLightActionLayout = mActionLayout.findViewById(R.id.action_toggle_layout);
        //控制手电筒视图的显隐
        if (mHasToggleLightAction) {
            mToggleLightActionLayout.setVisibility(VISIBLE);
            // The icon view is looked up again on each setup call, so its size, text size and
            // click listener follow the current field values.
            IconTextView mToggle = mActionLayout.findViewById(R.id.action_toggle);
            mToggle.getLayoutParams().width = mActionViewWidth;
            mToggle.getLayoutParams().height = mActionViewHeight;
            // The size is given in pixels because mActionViewIconSize already holds a pixel
            // dimension.
            mToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActionViewIconSize);
            mToggle.setOnClickListener(v -> onToggleLightClick(mToggle, v));
        } else
            mToggleLightActionLayout.setVisibility(GONE);

        //初始化相册视图
        if (null == mAlbumActionLayout) {
            mAlbumActionLayout = mActionLayout.findViewById(R.id.action_album_layout);
        }
        //控制相册视图显隐
        if (mHasAlbumAction) {
            mAlbumActionLayout.setVisibility(VISIBLE);
            IconTextView mAlbum = mActionLayout.findViewById(R.id.action_album);
            mAlbum.getLayoutParams().width = mActionViewWidth;
            mAlbum.getLayoutParams().height = mActionViewHeight;
            mAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActionViewIconSize);
            mAlbum.setOnClickListener((v -> onAlbumClick(v)));
        } else
            mAlbumActionLayout.setVisibility(GONE);

        //按底部方向布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // Only the bottom margin is set, which lifts the bar by mActionViewBottomMargin pixels
        // above the bottom edge.
        layoutParams.setMargins(0, 0, 0, mActionViewBottomMargin);
        addView(mActionLayout, layoutParams);
    }

    /**
     * The argument is the state before the tap: true closes the light and false opens it. The
     * field is then flipped and the icon updated, so starting from false the light opens, the
     * field becomes true and the text becomes icon_light_on.
     */
    private void toggleLight(IconTextView toggle, boolean toggleLight) {
        if (toggleLight) {
            closeFlashlight();
        } else {
            openFlashlight();
        }
        this.toggleLight = !this.toggleLight;

        int text = this.toggleLight ? R.string.icon_light_on : R.string.icon_light_off;
        toggle.setText(text);
    }

    /**
     * 设置是否包含AcitonView，默认为true
     */
    public void setHasActionView(boolean hasActionView) {
        // Re-runs setup when enabled; passing false removes a bar that is already showing.
        this.mHasActionView = hasActionView;
        if (hasActionView)
            setUpActionView();
        else if (null != mActionLayout)
            removeView(mActionLayout);
    }


    /**
     * 设置是否打开相册选择，默认为true
     */
    public void setHasAlbumAction(boolean hasAlbumAction) {
        this.mHasAlbumAction = hasAlbumAction;
        // The bar is built on first need or rebuilt when the album is enabled; otherwise only the
        // album container's visibility changes.
        if (mActionLayout == null || hasAlbumAction)
            setUpActionView();
        else {
            // In this branch hasAlbumAction is false, so the container is set to GONE.
            if (null != mAlbumActionLayout)
                mAlbumActionLayout.setVisibility(hasAlbumAction ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否有手电筒按钮，默认为true
     */
    public void setHasToggleLightAction(boolean hasToggleLightAction) {
        this.mHasToggleLightAction = hasToggleLightAction;
        // Same rule as the album setter: build the bar if it is absent or rebuild it when the
        // flashlight is enabled, otherwise just hide the flashlight container.
        if (mActionLayout == null || hasToggleLightAction)
            setUpActionView();
        else {
            if (null != mToggleLightActionLayout)
                mToggleLightActionLayout.setVisibility(hasToggleLightAction ? VISIBLE : GONE);
        }
    }

    /**
     * Stays null until setSelectImageListener is called.
     */
    private SelectImageListener listener;

    public void setSelectImageListener(SelectImageListener listener) {
        this.listener = listener;
    }

    public interface SelectImageListener {
        void selectImage();
    }

    /**
     * Posts startSpot to this view's message queue, so it runs on the UI thread after delay
     * milliseconds.
     */
    public void startSpotDelay(long delay) {
        postDelayed(this::startSpot, delay);
    }
}
