/*
 * Sets up the app-wide floating button once the cache is ready. It builds the FloatWindow from its
 * circular layout with an activity filter list and makes a tap open a FloatWebPopup. It then reads
 * the cached floatWeb list. When the list is present, the icon reflects how many entries it holds
 * and the window is shown; otherwise the window is hidden.
 */
package com.android.ayplatform.startup;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.altano.activity.WelcomeActivity;
import com.android.ayplatform.view.FloatWebPopup;
import com.altano.appresource.floatingview.FloatWindow;
import com.altano.base.cache.Cache;
import com.github.iielse.imageviewer.ImageViewerActivity;
import com.galveza.component.recordvideo.PreviewVideoPlayerActivity;
import com.galveza.component.recordvideo.RecordAudioActivity;
import com.galveza.component.recordvideo.RecordCameraActivity;
import com.galveza.component_chat.ChatAddressListActivity;
import com.galveza.component_chat.ImageEditOverActivity;
import com.galveza.component_login.LoginActivity;
import com.galveza.component_map.MapLocationActivity;
import com.galveza.component_map.MapViewActivity;
import com.galveza.fileimage.activity.ChoosePictureActivity;
import com.galveza.fileimage.activity.GalleryPhotoActivity;
import com.galveza.fileimage.activity.ImageChooseActivity;
import com.galveza.qy_qrcode.activity.CameraScanActivity;
import com.galveza.qy_qrcode.activity.OcrViewActivity;
import com.rousetime.android_startup.AndroidStartup;
import com.rousetime.android_startup.Startup;

import io.rong.sticker.mysticker.MyStickerActivity;
import io.rong.sticker.store.StickerPackageDetailActivity;
import io.rong.sticker.store.StickerPackageStoreActivity;

import java.util.ArrayList;
import java.util.List;

public class FloatViewStartup extends AndroidStartup<String> {
    /**
     * CacheStartup must finish first, because create reads floatWeb from the Cache.
     */
    @Override
    public List<Class<? extends Startup<?>>> dependencies() {
        List<Class<? extends Startup<?>>> dependencies = new ArrayList<>();
        dependencies.add(CacheStartup.class);
        return dependencies;
    }

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        // These activities are handed to setFilter as the window's filter list.
        Class<?>[] classes = {WelcomeActivity.class, LoginActivity.class, ChoosePictureActivity.class,
                CameraScanActivity.class,
                ImageViewerActivity.class, ImageEditOverActivity.class, PreviewVideoPlayerActivity.class,
                RecordCameraActivity.class, RecordAudioActivity.class, MapLocationActivity.class,MapViewActivity.class,
                ImageChooseActivity.class, GalleryPhotoActivity.class,
                MyStickerActivity.class, StickerPackageStoreActivity.class, StickerPackageDetailActivity.class,
                ChatAddressListActivity.class, OcrViewActivity.class};
        // The context must be the Application for this cast to succeed. The later
        // FloatWindow.get() calls read the window built here, so this build must come first.
        FloatWindow.with((Application) context).setLayoutId(com.galveza.iot.R.layout.qy_baseui_float_cicle)
                .setFilter(classes)
                .build();
        // Each tap builds a new popup from the context the click supplies.
        FloatWindow.get().setOnClickListener((view, ctx) -> new FloatWebPopup(ctx).showPopupWindow());
        if (Cache.contains("floatWeb")) {
            // The cast assumes the cached value is a List; any other type throws
            // ClassCastException here.
            List<?> floats = (List<?>) Cache.get("floatWeb");
            int iconRes = com.galveza.iot.R.drawable.float_1;
            // The icon follows the list size: null or 1 gives float_1, and sizes 2 to 4 give
            // float_2 to float_4. Anything else, including an empty list or 5 or more entries,
            // gives float_5.
            if (floats == null || floats.size() == 1) {
                iconRes = com.galveza.iot.R.drawable.float_1;
            } else if (floats.size() == 2) {
                iconRes = com.galveza.iot.R.drawable.float_2;
            } else if (floats.size() == 3) {
                iconRes = com.galveza.iot.R.drawable.float_3;
            } else if (floats.size() == 4) {
                iconRes = com.galveza.iot.R.drawable.float_4;
            } else {
                iconRes = com.galveza.iot.R.drawable.float_5;
            }
            ((ImageView) FloatWindow.get().getView().findViewById(com.galveza.iot.R.id.item_icon)).setImageResource(iconRes);
            FloatWindow.get().show();
        } else {
            FloatWindow.get().hide();
        }
        return FloatViewStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        // Runs on a background thread, and the main thread does not wait for it.
        return false;
    }
}
