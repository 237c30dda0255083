// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode, not served): camera scanning needs a
// device, so this view only keeps its settings and flashlight state; no code is ever spotted by the camera
// (QRCodeView decodes picture files).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private BarcodeType barcodeType = BarcodeType.HIGH_FREQUENCY;
    private boolean flashlightOn;

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * hintMap is ignored here; in BGAQRCode it supplies the decode hints when type is
     * BarcodeType.CUSTOM.
     */
    public void setType(BarcodeType type, Map<?, ?> hintMap) {
        barcodeType = type;
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }
}
