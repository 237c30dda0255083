/*
 * Runs the scan-to-log-in flow against a seeded PlatformServer on a free port. BaseInfo, the
 * network layer, the route tables and ARouter are pointed at it before each test. scan builds a
 * scanner, feeds it the text, waits until it finishes and returns the intent it started, so each
 * test can check which result page a login code leads to. The confirm test then builds that page,
 * taps submit, and reads the server's scanlogin lists to see the login move from pending to
 * confirmed.
 */
package com.galveza.qy_qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.android.ayplatform.host.RouteTables;
import com.android.ayplatform.host.Screens;
import com.galveza.qy_qrcode.activity.CameraScanActivity;
import com.galveza.qy_qrcode.activity.QrcodeResultFailedActivity;
import com.galveza.qy_qrcode.activity.QrcodeResultSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** Scanning the web login page's code and confirming the login on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanLoginTest {
    private PlatformServer server;
    /**
     * Kept apart from the server so the tests can read the scanlogin lists that the server
     * changes.
     */
    private ServerState state;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port; its socket is closed before the server binds it.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        state = ServerState.fromSeed();
        server = new PlatformServer(state);
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        // BaseInfo gets the server's address without a trailing slash, while the network layer
        // above gets it with one.
        BaseInfo.init("http://127.0.0.1:" + port);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        Screens.grantRuntimePermissions();
        RouteTables.seed(app);
        ARouter.init(app);
        // ARouter initialises once per JVM and keeps the first test's Application to start activities from.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The scanner finishes only after handling the text, possibly with a server round trip, so the
     * wait comes before reading the started intent. The intent is null if nothing was started.
     */
    private Intent scan(String text) throws InterruptedException {
        CameraScanActivity scanner = Robolectric.buildActivity(CameraScanActivity.class).setup().get();
        scanner.onScanQRCodeSuccess(text);
        await(scanner::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    /** A waiting web login is scanned, then confirmed: the server logs the web page in. */
    @Test
    public void scannedWebLoginIsConfirmed() throws Exception {
        // The code puts a JSON object with uuid and public_key after the page address. The server
        // has a pending login for web-1, so the success page opens.
        Intent next = scan("https://example.com/login?{\"uuid\":\"web-1\",\"public_key\":\"pk\"}");
        assertEquals(QrcodeResultSuccessActivity.class.getName(), next.getComponent().getClassName());

        QrcodeResultSuccessActivity confirm = Robolectric.buildActivity(QrcodeResultSuccessActivity.class, next).setup().get();
        confirm.findViewById(R.id.activity_qrcode_result_submit).performClick();
        await(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        // After confirming, the server lists pk_web-1, the key joined to the uuid, as confirmed,
        // and no login is left pending.
        assertTrue(state.list("scanlogin", "confirmed").contains("pk_web-1"));
        assertTrue(state.list("scanlogin", "pending").isEmpty());
    }

    /** A code no web page is waiting on leads to the expired page. */
    @Test
    public void unknownLoginCodeShowsExpiredPage() throws Exception {
        // This bare JSON code names a uuid with no pending login on the server, so the failure
        // page is started.
        Intent next = scan("{\"uuid\":\"old\",\"public_key\":\"pk\"}");
        assertEquals(QrcodeResultFailedActivity.class.getName(), next.getComponent().getClassName());
    }
}
