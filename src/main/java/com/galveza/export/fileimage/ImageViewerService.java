/*
 * Provider fetched through getImageViewerService that shows a photo list from a start position,
 * anchored either on a Context or on a View.
 */
package com.galveza.export.fileimage;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * 图片查看功能
 */

public interface ImageViewerService extends IProvider {

    void showPicViewer(Context context, List photos, final int position, boolean isAutoScale);

    void showPicViewer(View target, List photos, final int position, boolean isAutoScale);

}
