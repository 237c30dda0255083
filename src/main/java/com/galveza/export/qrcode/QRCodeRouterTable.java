/*
 * Route path constants for the scanning module: one service path for the QR utility provider and
 * five page paths, each formed by prefixing the group segment, used by the service helper.
 */
package com.galveza.export.qrcode;

/**
 * qy-arouter
 * 扫一扫SDK 模块组件化路由表
 */
public interface QRCodeRouterTable {

    /*模块相关的服务组件路径*/
    String PATH_SERVICE_QRCODE_UTILS = "/qrcode/api/qrcodeutils";

    /*模块内部的组件路径分组*/
    String PATH_GROUP_QRCODE = "/qrcode";

    /*模块的页面组件路径*/
    String PATH_PAGE_CAMERA_SCAN = PATH_GROUP_QRCODE + "/CameraScanActivity";
    String PATH_PAGE_OCR_SCAN = PATH_GROUP_QRCODE + "/OcrViewActivity";
    String PATH_PAGE_QRCODE_SCAN_SUCCESS = PATH_GROUP_QRCODE + "/QrcodeResultSuccessActivity";
    String PATH_PAGE_QRCODE_SCAN_FAIL = PATH_GROUP_QRCODE + "/QrcodeResultFailedActivity";
    String PATH_PAGE_QRCODE_SCAN_EXTERNAL = PATH_GROUP_QRCODE + "/ExternalQRCodeActivity";
}
