/*
 * Checks the photo sign-in screen. Before each test a PlatformServer is started on a free port
 * with seeded state, both network helpers are pointed at it, the routes and caches are set up, and
 * permissions are granted. The tests build AYCameraSignActivity, wait until its binding exists,
 * and feed it an AYLocation through onLocationReceived. One test hands a photo path to the camera
 * callback, which leads to an upload and then a sign row on the server; another answers the map
 * picker. After each test the server is stopped and ARouter is reset, so the next test's setup
 * starts clean.
 */
package com.galveza.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.RouteTables;
import com.android.ayplatform.host.Screens;
import com.galveza.component_map.MapLocationActivity;
import com.galveza.export.component_map.AYLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** Photo sign-in: a stand-in location fills the screen, then the sign is sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSignTest {
    /**
     * The state is kept in its own field so the test can read the sign rows that the server
     * stored.
     */
    private PlatformServer server;
    private ServerState state;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 makes the OS choose a free port. The socket is closed straight away so
        // that the server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        state = ServerState.fromSeed();
        server = new PlatformServer(state);
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // the screen starts location through ARouter 200 ms after it is built
        RouteTables.seed(app);
        // Routes are seeded before ARouter.init runs, so they are in place when the screen routes
        // its location request.
        ARouter.init(app);
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // Both network helpers get the same base URL, so every request from the screen goes to the
        // server started above.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        Screens.grantRuntimePermissions();
        // on this SDK the storage permission is asked for as the three media permissions
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void stopServer() {
        server.stop();
        // ARouter back to not initialised, so that the next test's application sets it up
        new HostRunner.RouterReset().afterTest(null);
    }

    /**
     * Up to 200 rounds: each round idles the main looper and then sleeps 25 ms, about 5 s in all.
     * This lets network answers that are posted to the main thread run, and the final assert fails
     * the test with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void locatedSignIsSentWithPlaceAndPhoto() throws Exception {
        User me = new User();
        me.setRealName("演示用户");
        Cache.put("CacheKey_USER", me);
        Cache.put("CacheKey_USER_ENT_ID", "ent1");
        // setup() runs the activity through create, start and resume. The binding is only built
        // after the permission answer, hence the wait.
        AYCameraSignActivity activity = Robolectric.buildActivity(AYCameraSignActivity.class).setup().get();
        // the screen is built once the permission request (granted here) has answered
        waitFor(() -> activity.binding != null);
        // The submit button stays disabled until a location has arrived.
        assertFalse(activity.submitButton.isEnabled());

        AYLocation here = new AYLocation();
        here.setAddress("北京市东城区长安街1号");
        here.setCity("北京市");
        here.setLongitude(116.4039);
        here.setLatitude(39.9151);
        activity.onLocationReceived(here);
        assertTrue(activity.submitButton.isEnabled());
        // The expected text rounds each coordinate to two decimals and drops a trailing zero:
        // 116.4039 shows as 116.4 and 39.9151 as 39.92.
        assertEquals("116.4,39.92", activity.coordinatesView.getText().toString());
        assertEquals(View.VISIBLE, activity.infoLayout.getVisibility());

        // the camera hands its saved picture on: it is uploaded, then the sign is sent with it
        java.io.File photo = new java.io.File(activity.getCacheDir(), "photo.jpg");
        // Writes a four-byte file so that the upload has a body to send.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Calls the camera fragment's callback directly with the saved path, standing in for a
        // real capture.
        activity.cameraFragment.callback.onSuccess(photo.getPath());
        // The cache key is the cached real name followed by "_signtime". The test treats its
        // presence as the sign having been sent.
        waitFor(() -> Cache.get("演示用户_signtime") != null);
        JSONObject sign = state.list("sign", "signs").getJSONObject(0);
        // The stored attachment gets a "1_" prefix, while the filename field keeps the plain name.
        assertEquals("1_photo.jpg", sign.getString("yonghuqiandao_fujian"));
        assertEquals("演示用户", sign.getString("yonghuqiandao_yonghuming"));
        assertEquals("北京市东城区长安街1号", sign.getString("yonghuqiandao_diliweizhi"));
        assertEquals("photo.jpg", sign.getString("yonghuqiandao_filename"));
        // The coordinates are sent as JSON with x as a string of the full-precision longitude, not
        // the rounded text on screen.
        assertTrue(sign.getString("yonghuqiandao_jingweidu").contains("\"x\":\"116.4039\""));
    }

    @Test
    public void screenIsBuiltOnceTheUserAllowsWhatItAsksFor() {
        // the storage permission is asked for as READ_MEDIA_AUDIO/IMAGES/VIDEO; the user allows what the manifest declares
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        Screens screens = new Screens();
        // Opens the screen through SignServiceUtil, as the app does. settle(1500) returns the
        // activity it started.
        com.galveza.export.sign.SignServiceUtil.navigateToSign();
        Activity sign = screens.settle(1500);
        assertTrue(sign instanceof AYCameraSignActivity);
        // Even with one media permission denied, the screen stays open and builds its binding.
        assertFalse(sign.isFinishing());
        assertTrue(((AYCameraSignActivity) sign).binding != null);
    }

    @Test
    public void confirmedMapPickShowsThePlaceAndDoesNotOpenThePickerAgain() throws Exception {
        AYCameraSignActivity activity = Robolectric.buildActivity(AYCameraSignActivity.class).setup().get();
        waitFor(() -> activity.binding != null);
        AYLocation here = new AYLocation();
        here.setAddress("北京市东城区长安街1号");
        here.setCity("北京市");
        here.setLongitude(116.4039);
        here.setLatitude(39.9151);
        activity.onLocationReceived(here);
        // Clears the activities started so far, so that the next one read is the one the address
        // tap starts.
        shadowOf(activity).clearNextStartedActivities();

        // a tap on the address opens the map picker
        activity.addressView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapLocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be started for a result with request code 257, the code the screen's
        // result handling receives.
        assertEquals(257, picker.requestCode);
        shadowOf(activity).clearNextStartedActivities();

        // the picker's answer, as MapLocationActivity.sendMessage builds it
        Intent picked = new Intent();
        picked.putExtra("latitude", 39.9087);
        picked.putExtra("longitude", 116.3975);
        picked.putExtra("name", "天安门");
        picked.putExtra("address", "东长安街");
        picked.putExtra("city", "北京市");
        picked.putExtra("locPath", "");
        picked.putExtra("district", "东城区");
        picked.putExtra("province", "北京市");
        picked.putExtra("street", "东长安街");
        picked.putExtra("streetNumber", "1号");
        // Delivers the picked intent as the picker's RESULT_OK answer for that request.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // a second of the screen's own work after the pick (posted tasks, location callbacks)
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // After the pick, later location callbacks must not start the picker a second time.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The address shows as city, then "·", then the picked place's name.
        assertEquals("北京市·天安门", activity.addressView.getText().toString());
        // The coordinates are rounded as before: 116.3975 gives 116.4 and 39.9087 gives 39.91.
        assertEquals("116.4,39.91", activity.coordinatesView.getText().toString());
        assertTrue(activity.submitButton.isEnabled());
        // the sign is sent with the picked place
        assertTrue(activity.location.toString().contains("\"x\":\"116.3975\""));
    }
}
