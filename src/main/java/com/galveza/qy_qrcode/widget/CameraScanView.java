/*
 * Turns a ZXing scanning view into a scan screen with two swipeable pages of buttons. It removes
 * the stock scan box and places a two-page ViewPager2 over the camera preview: page 0 holds the
 * scan controls and page 1 the OCR controls. Taps on those buttons are filtered by FastClickUtil,
 * then passed to the flashlight methods inherited from ZXingView or to the registered listeners.
 * The needAlbumAction flag decides whether the image button appears on both pages, and saveBitmap
 * captures a JPEG through the inherited camera.
 */
package com.galveza.qy_qrcode.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.altano.base.utils.FastClickUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.qy_qrcode.R;
import com.evdetro.recyclebundle.BaseHolder;

public class CameraScanView extends ZXingView {

    /**
     * Mirrors the flashlight state that toggleLight sets; it starts false, so the first tap opens
     * the light.
     */
    private boolean toggleLight = false;

    private OcrClickListener ocrClickListener;
    private SelectImageListener listener;

    private ViewPager2 viewPager;

    /**
     * Read by both pages when they are bound, so changing it takes effect only once
     * setHasAlbumAction rebinds them.
     */
    private boolean needAlbumAction = true;

    public CameraScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraScanView(Context context, AttributeSet attrs, int tmpDefStyle) {
        super(context, attrs, tmpDefStyle);
        afterInitCustomAttrs(context);
    }

    private void afterInitCustomAttrs(Context context) {
        // The pager takes the place of the default scan box overlay.
        removeView(getScanBoxView());
        viewPager = new ViewPager2(context);
        viewPager.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                // Position doubles as view type, so onCreateViewHolder picks the scan layout for
                // page 0 and the OCR layout for page 1.
                return position;
            }

            private void onToggleLightClick(IconTextView lightView, View view) {
                if (FastClickUtil.isFastDoubleClick()) return;
                // Passes the current state, which toggleLight reads before flipping it: true
                // closes the light and false opens it.
                toggleLight(lightView, toggleLight);
            }

            private void onSelectImageClick(View view) {
                // Without a registered SelectImageListener the tap does nothing.
                if (FastClickUtil.isFastDoubleClick() || listener == null) return;
                listener.selectImage();
            }


            private void onOcrClick(View view) {
                if (FastClickUtil.isFastDoubleClick()) return;
                ocrClickListener.onStartOcr();
            }


            private void onSelectOcrImageClick(View view) {
                if (FastClickUtil.isFastDoubleClick() || listener == null) return;
                listener.selectOcrImage();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (position == 0) {
                    IconTextView iconTextView = holder.itemView.findViewById(R.id.action_toggle);
                    IconTextView iconTextImage = holder.itemView.findViewById(R.id.action_image);
                    // Both layouts use the id action_image for the album button, so the same
                    // visibility rule covers both pages.
                    iconTextImage.setVisibility(needAlbumAction ? View.VISIBLE : View.GONE);
                    iconTextView.setOnClickListener(view -> onToggleLightClick(iconTextView, view));
                    iconTextImage.setOnClickListener(view -> onSelectImageClick(view));
                } else if (position == 1) {
                    IconTextView iconTextView = holder.itemView.findViewById(R.id.action_ocr);
                    IconTextView iconTextImage = holder.itemView.findViewById(R.id.action_image);
                    iconTextImage.setVisibility(needAlbumAction ? View.VISIBLE : View.GONE);
                    iconTextView.setOnClickListener(view -> onOcrClick(view));
                    iconTextImage.setOnClickListener(view -> onSelectOcrImageClick(view));
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View rootView;
                if (viewType == 0) {
                    rootView = LayoutInflater.from(context).inflate(R.layout.camera_scan_layout, null, false);
                } else if (viewType == 1) {
                    rootView = LayoutInflater.from(context).inflate(R.layout.camera_ocr_layout, null, false);
                } else {
                    // getItemCount returns 2, so only view types 0 and 1 reach this method.
                    rootView = new View(context);
                }
                // ViewPager2 requires its pages to fill it, hence MATCH_PARENT on both axes.
                rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new BaseHolder(rootView);
            }
        });
        addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The parameter, not the field, decides the camera action; the field is then flipped so the
     * icon shows the new state.
     */
    private void toggleLight(IconTextView iconTextView, boolean toggleLight) {
        if (toggleLight) {
            closeFlashlight();
        } else {
            openFlashlight();
        }
        // flip the stored light state and show the matching icon
        this.toggleLight = !this.toggleLight;
        iconTextView.setText(this.toggleLight ? R.string.icon_toggle_on : R.string.icon_toggle_off);
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public void saveBitmap(Camera.PictureCallback jpeg) {
        // mCamera is the camera inherited from the ZXing base view; the shutter and raw callbacks
        // are null, so only the JPEG callback receives data.
        mCamera.takePicture(null, null, jpeg);
    }

    public void setHasAlbumAction(boolean hasAlbumAction) {
        needAlbumAction = hasAlbumAction;
        // Rebinds both pages so the new album-button visibility appears at once.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public interface OcrClickListener {
        void onStartOcr();
    }

    public interface SelectImageListener {
        void selectImage();

        void selectOcrImage();
    }

    public void setOcrClickListener(OcrClickListener ocrClickListener) {
        this.ocrClickListener = ocrClickListener;
    }

    public void setSelectImageListener(SelectImageListener listener) {
        this.listener = listener;
    }
}
