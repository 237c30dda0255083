/*
 * Exposes the module's QR code helpers under the ARouter path /qrcode/api/qrcodeutils; each method
 * passes its arguments straight to the matching static QRCodeUtils method and returns its result.
 */
package com.galveza.qy_qrcode.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.entity.PicQRCodeBean;
import com.google.zxing.Result;
import com.galveza.export.qrcode.IQRCodeUtilsService;
import com.galveza.qy_qrcode.qrcode.QRCodeUtils;

import java.util.List;

@Route(path = "/qrcode/api/qrcodeutils")
public class QRCodeUtilsServiceImpl implements IQRCodeUtilsService {
    /**
     * The body is empty, so the context passed here is not used.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Result[] parseQRCode(Bitmap bitmap) {
        return QRCodeUtils.parseQRCode(bitmap);
    }

    @Override
    public Bitmap canvasQRCode(Context context, Bitmap bitmap, float barcodeRation, Result[] rawResults, List<PicQRCodeBean> picQRCodeBeanList) {
        return QRCodeUtils.canvasQRCode(context, bitmap, barcodeRation, rawResults, picQRCodeBeanList);
    }

    @Override
    public void analyzeResult(Context context, String source) {
        QRCodeUtils.analyzeResult(context, source);
    }
}
