/*
 * Adds viewer interactions to each item view. A tap on a photo or large image closes the viewer
 * through the shared ImageViewerActionViewModel, a rotate button turns large images in 90 degree
 * steps, and a long press fetches the original file before opening the picture menu. initialize
 * must run before any handler fires, because it sets the activity and viewModel fields they all
 * read; bind does nothing. ImageBrowser shares one instance across all items, so these fields hold
 * the activity of the most recently initialized item.
 */
package com.galveza.work_world.photogallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.GlobalMenuUtils;
import com.altano.appresource.util.ToastUtil;
import com.github.iielse.imageviewer.widgets.SubsamplingScaleImageView2;
import com.galveza.work_world.R;

import com.github.iielse.imageviewer.ImageViewerActionViewModel;
import com.github.iielse.imageviewer.core.Photo;
import com.github.iielse.imageviewer.core.VHCustomizer;
import app.media.image.viewer.model.ImageMessageContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PhotoItemHandler implements VHCustomizer, View.OnLongClickListener {
    /**
     * Both fields are filled on each initialize call and read by the tap, rotate, toast and menu
     * handlers.
     */
    public ImageViewerActionViewModel viewModel;
    public FragmentActivity activity;

    @Override
    public void bind(int itemType, Photo item, RecyclerView.ViewHolder holder) {
    }


    @Override
    public void initialize(int itemType, RecyclerView.ViewHolder holder) {
        activity = getActivity(holder.itemView);
        // A ViewModelProvider scoped to the activity returns the same ImageViewerActionViewModel
        // instance for every item of that activity.
        viewModel = new ViewModelProvider(activity).get(ImageViewerActionViewModel.class);
        // Only item types 1 and 2 get listeners here, and other types are left without click
        // handling.
        switch (itemType) {
            case 1: {
                // plain photo item
                holder.itemView.findViewById(R.id.photoView).setOnClickListener(v -> onPhotoClicked(v));
                holder.itemView.findViewById(R.id.photoView).setOnLongClickListener(this);
            }
            break;
            case 2: {
                // large image item with a rotate button
                View view = holder.itemView.findViewById(R.id.subsamplingView);
                View rotateImg = holder.itemView.findViewById(R.id.rotate_img);
                rotateImg.setVisibility(View.VISIBLE);
                rotateImg.setOnClickListener(v -> onRotateClicked(view, v));
                view.setOnClickListener(v -> onSubsamplingClicked(v));
                view.setOnLongClickListener(this);
            }
            break;
            default:
                break;
        }
    }

    private void onPhotoClicked(View v) {
        viewModel.dismiss();
    }

    /**
     * Adds 90 to the current orientation and wraps past 270 to 0, so 270 + 90 = 360 becomes 0,
     * giving the cycle 0, 90, 180, 270. A view that is not a SubsamplingScaleImageView2, an image
     * not yet loaded, or any exception shows the not-supported toast instead.
     */
    private void onRotateClicked(View view, View v) {
        try {
            if (view instanceof SubsamplingScaleImageView2) {
                if (((SubsamplingScaleImageView2) view).isImageLoaded()) {
                    int rotation = ((SubsamplingScaleImageView2) view).getOrientation() + 90;
                    if (rotation > 270) {
                        rotation = 0;
                    }
                    ((SubsamplingScaleImageView2) view).setOrientation(rotation);
                } else {
                    showRotateNotSupported();
                }
            } else {
                showRotateNotSupported();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRotateNotSupported();
        }
    }

    public final void showRotateNotSupported() {
        // Uses the activity field for the resource string, so it depends on initialize having run.
        ToastUtil.getInstance().showToast(
                AppResourceUtils.getResourceString(activity, R.string.qy_resource_pic_rote_no_support), ToastUtil.TOAST_TYPE.NORMAL);
    }

    private void onSubsamplingClicked(View v) {
        viewModel.dismiss();
    }

    @Override
    @SuppressLint("CheckResult")
    public boolean onLongClick(View v) {
        // A missing or finishing activity consumes the press and does nothing more.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // The tag must hold an ImageMessageContent item, or the cast fails.
        ImageMessageContent item = (ImageMessageContent) v.getTag(R.id.viewer_adapter_item_data);
        // The menu appears only after the file for item.original has been obtained. A load error shows a
        // warning toast instead. Returning false leaves the long click unconsumed.
        PhotoImageLoader.loadFileObservable(activity, item.original).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(f -> showMenu(item, v, f), e -> onLoadError(e));
        return false;
    }

    /**
     * 长按弹出带图片操作菜单
     */
    private void showMenu(ImageMessageContent item, View targetView, File extra) {
        // Builds a picture-type menu with quick turn on, carrying the item, the downloaded file
        // and the pressed view, and shows it over the activity.
        GlobalMenuParams globalMenuParams = new GlobalMenuParams(GlobalMenuParams.MenuType.TYPE_PIC);
        globalMenuParams.setQuickTurn(true);
        globalMenuParams.setContent(item);
        globalMenuParams.setExtra(extra);
        globalMenuParams.setTargetView(targetView);
        GlobalMenuUtils.show(activity, globalMenuParams);
    }

    private void onLoadError(Throwable e) {
        // Any download failure gives the same warning toast, and the Throwable is not inspected.
        ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(activity, R.string.qy_resource_file_error),
                ToastUtil.TOAST_TYPE.WARNING);
    }

    /**
     * Checks the item view's context and then only its immediate base context. A null view gives
     * null.
     */
    private FragmentActivity getActivity(View itemView) {
        if (itemView == null) {
            return null;
        }

        Context context = itemView.getContext();
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }

        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            return (FragmentActivity) context;
        }
        return null;
    }
}
