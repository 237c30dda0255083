// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served): the kinds of code a scanner looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, HIGH_FREQUENCY, CUSTOM
}
