// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, not served): the scanner view base.
// There is no camera here, so the preview never opens and nothing is spotted from it; a picture file
// handed to decodeQRCode is decoded for real with zxing and its text goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class QRCodeView extends RelativeLayout {
    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    private final View scanBoxView;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scanBoxView = new View(context);
        addView(scanBoxView);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public View getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the back camera; a JVM has none, so the delegate hears of the failure. */
    public void startCamera() {
        if (mCamera == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        mSpotAble = false;
        mCamera = null;
    }

    public void startSpot() {
        mSpotAble = true;
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    /**
     * Unlike the library, which shows the scan rectangle, this only sets the spot flag; the scan
     * box is a plain empty View and nothing is ever drawn.
     */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public boolean isSpotting() {
        return mSpotAble;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes the code in a picture file off the main thread; the text (null when none) goes to the delegate. */
    public void decodeQRCode(String picturePath) {
        new Thread(() -> {
            String text = decode(BitmapFactory.decodeFile(picturePath));
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(text);
                }
            });
        }).start();
    }

    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
