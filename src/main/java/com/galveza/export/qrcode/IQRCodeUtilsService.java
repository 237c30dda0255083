/*
 * Service contract for QR handling: decode ZXing results from a bitmap, build a bitmap from a
 * source, a scale, those results and a picture list, and act on text.
 */
package com.galveza.export.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.altano.appresource.entity.PicQRCodeBean;
import com.google.zxing.Result;

import java.util.List;

public interface IQRCodeUtilsService extends IProvider {
    Result[] parseQRCode(Bitmap bitmap);
    Bitmap canvasQRCode(Context context, Bitmap bitmap, float scale, Result[] results, List<PicQRCodeBean> list);
    void analyzeResult(Context context, String text);
}
