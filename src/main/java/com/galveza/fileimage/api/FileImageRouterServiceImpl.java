/*
 * An ARouter-registered service that opens the file detail and H5 preview screens by route path,
 * packing arguments into a Postcard. openFileDetail acts only on AyFile objects and asks for a
 * result only with a non-zero request code and an activity. previewH5 sends its result through
 * RxResult to the callback when one is given, and otherwise navigates with the request code.
 */
package com.galveza.fileimage.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.IFileImageRouterService;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

@Route(path = "/fileImagePath/api/fileImage")
public class FileImageRouterServiceImpl implements IFileImageRouterService {

    @Override
    public void openFileDetail(Activity context, boolean canRemove, Object obj,
        int requestCode) {
        // Any object that is not an AyFile is ignored without navigation.
        if (obj instanceof AyFile) {
            Postcard postCard = ARouter.getInstance().build("/fileImagePath/fileDetail")
                .withBoolean("hasFav", canRemove)
                .withSerializable("fileInfo", (AyFile) obj);
            // A request code of 0 or a null activity falls back to navigation with no result.
            if (requestCode != 0 && context != null) {
                postCard.navigation(context, requestCode);
            } else {
                postCard.navigation();
            }
        }
    }

    @Override
    public void previewH5(Activity activity, boolean hasFav, String preViewUrl,
        Object fileInfo, int requestCode, RxResultCallback callback) {

        // A non-null fileInfo must be Serializable or the cast throws; the URL is passed as a
        // Serializable extra.
        Postcard post = ARouter.getInstance().build("/fileImagePath/PreViewH5")
            .withBoolean("hasFav", hasFav)
            .withSerializable("fileInfo", fileInfo != null ? (Serializable) fileInfo : null)
            .withSerializable("preViewUrl", preViewUrl);
        if (callback == null) {
            post.navigation(activity, requestCode);
            return;
        }
        // The activity must be a FragmentActivity for RxResult, or the cast throws.
        RxResult.in((FragmentActivity) activity).start(post, callback);
    }

    /**
     * Nothing to set up when the router initialises this service.
     */
    @Override
    public void init(Context context) {}
}
