/*
 * Builds CameraScanActivity and OcrViewActivity under Robolectric without a camera and calls their
 * handlers directly. With analysisType h5 the scanner finishes and returns the scanned text as its
 * result. Opened plainly, a scan goes through the app's routes to ExternalQRCodeActivity, which
 * needs BaseInfo, the route tables and ARouter set up first. An empty scan must be refused with a
 * toast while the scanner keeps spotting. The OCR screen without a picture only shows a tip.
 */
package com.galveza.qy_qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.host.RouteTables;
import com.android.ayplatform.host.Screens;
import com.galveza.qy_qrcode.activity.ExternalQRCodeActivity;
import com.galveza.qy_qrcode.activity.CameraScanActivity;
import com.galveza.qy_qrcode.activity.OcrViewActivity;
import com.galveza.qy_qrcode.widget.CameraScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.icon.IconManager;

/** The scanner as an H5 page opens it, and the OCR screen without a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraScanTest {

    /**
     * The icon font, the toast helper and runtime permissions are prepared before each activity is
     * built.
     */
    @Before
    public void setUp() {
        IconManager.init(RuntimeEnvironment.getApplication());
        ToastUtil.getInstance(RuntimeEnvironment.getApplication());
        Screens.grantRuntimePermissions();
    }

    /**
     * Reads the latest toast's text from its toast_text_top view; throws if no toast was shown.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_top)).getText().toString();
    }

    /**
     * The h5 analysisType marks a scan asked for by an H5 page, whose result is returned with
     * setResult.
     */
    private CameraScanActivity openScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraScanActivity.class)
                .putExtra("analysisType", "h5");
        return Robolectric.buildActivity(CameraScanActivity.class, intent).setup().get();
    }

    /** A scanned text goes back to the H5 page that asked for it. */
    @Test
    public void scannedTextGoesBackToTheH5Page() {
        CameraScanActivity activity = openScanner();
        activity.onScanQRCodeSuccess("https://example.com/form/1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.com/form/1", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /** A plain text scanned in the app goes through the scan actions to the page that shows it; the scanner closes. */
    @Test
    public void scannedPlainTextOpensTheResultPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's base URL, set at start-up; the link checks compare scans with it
        com.altano.appresource.config.BaseInfo.init("http://127.0.0.1:1");
        // Routes are registered before ARouter starts, so the scan actions can resolve the result
        // page's path.
        RouteTables.seed(app);
        ARouter.init(app);
        // ARouter initialises once per JVM and keeps the first test's Application to start activities from.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is static, so the field is set with a null target.
        context.set(null, app);
        CameraScanActivity scanner = Robolectric.buildActivity(CameraScanActivity.class).setup().get();

        scanner.onScanQRCodeSuccess("会议室 A3");
        // Routing posts to the main looper, so the looper is drained before checking which page
        // was started.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scanner.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalQRCodeActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into the real page to check that the text carried in its
        // extras is what the page shows.
        ExternalQRCodeActivity page = Robolectric.buildActivity(ExternalQRCodeActivity.class, next).setup().get();
        assertEquals("会议室 A3", ((TextView) page.findViewById(R.id.external_qrcode_scan_result_tv)).getText().toString());
    }

    /** An empty scan is refused with a toast and scanning goes on; the screen stays. */
    @Test
    public void emptyScanKeepsScanning() {
        CameraScanActivity activity = openScanner();
        CameraScanView scanner = activity.findViewById(R.id.scanner_view);
        // Spotting is stopped first, so isSpotting being true afterwards proves the empty scan
        // restarted it.
        scanner.stopSpot();
        activity.onScanQRCodeSuccess("");
        assertFalse(activity.isFinishing());
        assertTrue(scanner.isSpotting());
        assertEquals(activity.getString(R.string.qy_qrcode_valid), toastText());
    }

    /** With no recognised text, showing the text panel only tells the user so. */
    @Test
    public void ocrWithoutResultShowsTip() {
        OcrViewActivity activity = Robolectric.buildActivity(OcrViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OcrViewActivity.class)).setup().get();
        // Tapping show_text with no recognised text must keep state_text_layout gone and toast the
        // no-result tip.
        activity.findViewById(R.id.show_text).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.state_text_layout).getVisibility());
        assertEquals(activity.getString(R.string.qy_resource_no_result_tips), toastText());
    }
}
