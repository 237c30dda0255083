/*
 * Attaches tap and long-press handling to image viewer item views. For each view holder,
 * initialize finds the hosting FragmentActivity from the item view's context and fetches the
 * ImageViewerActionViewModel scoped to it. It then wires listeners by type: type 1 is a photo view
 * and type 2 is a subsampling view that also gets a rotate button. A tap on either dismisses the
 * viewer. A long press is attached only when the constructor enabled it. It resolves the item's
 * original to a local file on an IO thread, then opens the picture menu on the main thread. bind
 * does nothing.
 */
package com.galveza.fileimage.viewer;

import app.media.image.viewer.model.ImageMessageContent;
import com.github.iielse.imageviewer.ImageViewerActionViewModel;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.util.GlobalMenuUtils;
import com.altano.appresource.util.ToastUtil;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.galveza.fileimage.R;


import java.io.File;

public class ImageItemClickListener implements VHCustomizer, View.OnLongClickListener {

    /**
     * viewerModel and hostActivity are reassigned by every initialize call, so they always reflect
     * the most recently initialized holder; the click handlers and onLongClick read them later.
     */
    public ImageViewerActionViewModel viewerModel;
    public FragmentActivity hostActivity;
    public boolean enableLongPress;

    @SuppressLint("CheckResult")
    @Override
    public void initialize(int type, RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        Activity activity;
        // Unwraps at most one ContextWrapper layer, whereas ImageLoaderImpl.findFragmentActivity
        // recurses through every layer.
        if (view != null) {
            Context context = holder.itemView.getContext();
            if (context instanceof FragmentActivity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper){
                context = ((ContextWrapper) context).getBaseContext();
                activity = (Activity) context;
            } else {
                activity = null;
            }
        } else {
            activity = null;
        }

        hostActivity = (FragmentActivity) activity;

        View viewById;
        // The ViewModel is scoped to the activity, so every item shares the one instance whose
        // dismiss closes the viewer.
        viewerModel = new ViewModelProvider((FragmentActivity) activity).get(ImageViewerActionViewModel.class);
        switch (type) {
            // photo view item
            case 1 -> {
                // Tapping the photo dismisses the viewer; without enableLongPress, initialize
                // returns here and no long-press listener is attached.
                holder.itemView.findViewById(R.id.photoView).setOnClickListener(this::onPhotoClick);
                if(!enableLongPress) return;
                viewById = holder.itemView.findViewById(R.id.photoView);
            }
            // subsampling view item, which can also be rotated
            case 2 -> {
                final View subsamplingView = holder.itemView.findViewById(R.id.subsamplingView);
                View viewById2 = holder.itemView.findViewById(R.id.rotate_img);
                // The rotate button is only made visible for subsampling items; photo items never
                // show it.
                viewById2.setVisibility(View.VISIBLE);
                viewById2.setOnClickListener(v -> {
                    try {
                        if (subsamplingView instanceof SubsamplingScaleImageView2) {
                            // Rotating before the image has loaded shows the not-supported toast
                            // instead of changing the orientation.
                            if (!((SubsamplingScaleImageView2) subsamplingView).isImageLoaded()) {
                                ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                            } else {
                                // Steps the orientation by 90 degrees and wraps: 180 becomes 270,
                                // while 270 + 90 = 360 exceeds ORIENTATION_270 and resets to
                                // ORIENTATION_0.
                                int orientation = ((SubsamplingScaleImageView2) subsamplingView).getOrientation() + SubsamplingScaleImageView.ORIENTATION_90;
                                if (orientation > SubsamplingScaleImageView.ORIENTATION_270) {
                                    orientation = SubsamplingScaleImageView.ORIENTATION_0;
                                }
                                ((SubsamplingScaleImageView2) subsamplingView).setOrientation(orientation);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                        }
                    } catch (Exception e) {
                        // Any failure while rotating is printed and reported with the same
                        // not-supported toast.
                        e.printStackTrace();
                        ToastUtil.getInstance().showToast(R.string.qy_resource_pic_rote_no_support, ToastUtil.TOAST_TYPE.NORMAL);
                    }
                });
                // Chosen before the enableLongPress check so that, when enabled, the long-press
                // listener goes on the subsampling view.
                viewById = subsamplingView;
                subsamplingView.setOnClickListener(v -> onSubsamplingClick(v));
                if(!enableLongPress) return;
            } default -> {
                // Other view types get no listeners at all.
                return;
            }
        }
        // Reached only for types 1 and 2 with long press enabled.
        viewById.setOnLongClickListener(this);

    }

    /**
     * Nothing is bound per item; onLongClick reads the item from the view's tag when the press
     * happens.
     */
    @Override
    public void bind(int type, Photo item, RecyclerView.ViewHolder holder) {

    }

    /**
     * enableLongPress must be fixed before initialize runs, because initialize reads it while
     * attaching listeners.
     */
    public ImageItemClickListener(boolean enableLongPress) {
        this.enableLongPress = enableLongPress;
    }

    private void onPhotoClick(View view) {
        viewerModel.dismiss();
    }

    /**
     * Marks from the resolved local file whether the item is a GIF before building the picture menu,
     * so the menu receives both the item and the file.
     */
    private void showMenu(ImageMessageContent item, View v, File it) {
        item.markGif(it);
        GlobalMenuParams menuParams = new GlobalMenuParams(GlobalMenuParams.MenuType.TYPE_PIC);
        menuParams.setQuickTurn(true);
        menuParams.setFav(false);
        menuParams.setContent(item);
        menuParams.setExtra(it);
        menuParams.setTargetView(v);
        GlobalMenuUtils.show(hostActivity, menuParams);
    }

    private void onSubsamplingClick(View view) {
        viewerModel.dismiss();
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onLongClick(View v) {

        // A missing or finishing host skips the menu but still consumes the press.
        if(hostActivity == null || hostActivity.isFinishing())
            return true;

        // The adapter must have stored an ImageMessageContent under viewer_adapter_item_data on
        // this view for the cast to succeed.
        ImageMessageContent item = (ImageMessageContent) v.getTag(R.id.viewer_adapter_item_data);

        // The file is resolved on an IO thread and the menu is shown on the main thread; any
        // resolve error shows the file-error warning toast instead.
        ImageLoaderImpl
                .resolveLocalFile(hostActivity, item.original)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> showMenu(item, v, it), e -> {
                    ToastUtil.getInstance().showToast(R.string.qy_resource_file_error, ToastUtil.TOAST_TYPE.WARNING);
                });

        // Returns true so the long press is consumed while the menu is shown
        // asynchronously.
        return true;
    }
}
