/*
 * Static helpers that resolve the QR utility service and open the scanning pages through ARouter.
 * Pages that report back are started with RxResult on a FragmentActivity, so the result reaches a
 * callback. The other pages use plain navigation and return no result. A static slot holds one OCR
 * Text object that any caller in the process may set and read.
 */
package com.galveza.export.qrcode;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.mlkit.vision.text.Text;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 快捷访问SDK模块化服务
 */
public class QRCodeServiceUtil {

    public static IQRCodeUtilsService getQRCodeUtilsService() {
        return (IQRCodeUtilsService) ARouter.getInstance().build(QRCodeRouterTable.PATH_SERVICE_QRCODE_UTILS).navigation();
    }

    public static void navigateQRCodeScanPage(Context context, String analysisType, RxResultCallback rxResultCallback) {
        // Defaults needAlbumAction to true.
        navigateQRCodeScanPage(context, analysisType, true, rxResultCallback);
    }

    /**
     * The no-argument form always uses the analysis type app and navigates without a context or
     * result callback.
     */
    public static void navigateQRCodeScanPage() {
        ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_CAMERA_SCAN)
                .withString("analysisType", "app")
                .navigation();
    }

    public static void navigateQRCodeScanPage(Context context, String analysisType, boolean needAlbumAction, RxResultCallback rxResultCallback) {
        // A null context returns silently, so the callback never fires.
        if (context == null) {
            return;
        }

        Postcard postcard = ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_CAMERA_SCAN)
                .withString("analysisType", analysisType)
                .withBoolean("needAlbumAction", needAlbumAction);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    public static void navigateQRCodeScanFailPage() {
        // Passing nulls takes the plain-navigation branch below, with no result.
        navigateQRCodeScanFailPage(null, null);
    }

    public static void navigateQRCodeScanFailPage(Context context, RxResultCallback rxResultCallback) {
        Postcard postcard = ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_QRCODE_SCAN_FAIL);
        // A result needs both a context and a callback; if either is null, the page opens by plain
        // navigation and no result is delivered.
        if (context != null && rxResultCallback != null) {
            RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
        } else {
            postcard.navigation();
        }
    }

    public static void navigateQRCodeScanSuccessPage(String scanUUID) {
        navigateQRCodeScanSuccessPage(null, scanUUID, null);
    }

    public static void navigateQRCodeScanSuccessPage(Context context, String scanUUID, RxResultCallback rxResultCallback) {
        Postcard postcard = ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_QRCODE_SCAN_SUCCESS)
                 .withString("uuid", scanUUID);
        // Same rule as the fail page: the uuid is always attached, but a result comes back only
        // when both the context and the callback are given.
        if (context != null && rxResultCallback != null) {
            RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
        } else {
            postcard.navigation();
        }
    }

    public static void navigateQRCodeScanExternalPage(String scanResult, boolean needClose) {
        // needClose is passed to the page as an extra; this call returns no result.
        ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_QRCODE_SCAN_EXTERNAL)
                .withString("scan_result", scanResult)
                .withBoolean("needClose", needClose)
                .navigation();
    }

    public static void navigateOcrScanPage(String imagePath, boolean isScan, Context context) {
        // isScan is sent as autoExpand, withTransition(0, 0) requests no enter or exit animation,
        // and navigation starts from the given context.
        ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_OCR_SCAN)
                .withString("imagePath", imagePath)
                .withBoolean("autoExpand", isScan)
                .withTransition(0, 0)
                .navigation(context);
    }

    /**
     * Shared holder for one OCR result; each set replaces the previous value, and nothing here
     * clears it.
     */
    private static Text staticTempOcr;

    public static Text getStaticTempOcr() {
        return staticTempOcr;
    }

    public static void setStaticTempOcr(Text tempOcr) {
        staticTempOcr = tempOcr;
    }
}
