/*
 * Runs the IoT monitoring screens against a local platform server, which is built from seed data
 * on a free port before each test and stopped after it. setUp points both Retrofit setups at that
 * server's URL and initialises the cache, icons and toasts before any activity is built.
 * Activities are built directly with Robolectric from an intent carrying their extras. waitFor
 * then pumps the main looper until the loaded data shows. The tests cover the history chart and
 * its empty state, the time picker's order rule, the video player, the sensor and camera lists,
 * live value polling and the area picker.
 */
package com.galveza.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.iot.adapter.SensorListAdapter;
import com.galveza.iot.fragment.SensorLocFragment;
import com.galveza.iot.sensor.SensorListActivity;
import com.galveza.iot.sensor.SensorLocActivity;
import com.galveza.iot.video.JianKongVideoActivity;
import com.galveza.iot.video.VideoListActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** IoT monitoring against the stand-in server's seed: a monitoring point's history chart, the area picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotMonitoringTest {
    /**
     * Created anew in each setUp and stopped in stopServer.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 lets the system pick a free port. The socket is closed at once so that
        // the server can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Each test gets a new state from the seed, so data that one test changes doesn't reach
        // the next.
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // Both network setups get the same base URL, so requests made through either one reach the
        // local server.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds. Each round runs the
        // pending main looper tasks, so callbacks posted from network threads are delivered, and
        // then sleeps to give those threads time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked once more after the loop, so one that never turns true fails
        // with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Builds the detail page for one monitoring point code through setup. The real extra is the
     * current value, which the page shows as text.
     */
    private static WuLianJianCeDetailActivity detail(String code) {
        return Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("code", code).putExtra("real", "36.5℃")).setup().get();
    }

    @Test
    public void monitoringPointHistoryIsDrawnWithTimesOnTheAxis() throws Exception {
        WuLianJianCeDetailActivity activity = detail("T-101");
        LineChart chart = activity.findViewById(R.id.dashboard_linechart);
        // The chart has data only after the history request answers.
        waitFor(() -> chart.getData() != null);

        // The seed for T-101 is expected to give three entries in the first data set, the second
        // of them at 36.9.
        List<Entry> points = chart.getData().getDataSets().get(0).getEntries();
        assertEquals(3, points.size());
        assertEquals(36.9f, points.get(1).getY(), 0.001f);
        // A fractional X value is requested, so this check covers how the formatter turns a
        // non-integer axis position into a time label.
        assertEquals("2026-12-13 12:00:00", chart.getXAxis().getValueFormatter().getFormattedValue(1.7f, chart.getXAxis()));
        assertEquals("36.5℃", ((TextView) activity.findViewById(R.id.wulian_jiance_time_value)).getText().toString());
        // When history is present, the empty text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void pointWithoutHistoryShowsTheEmptyText() throws Exception {
        WuLianJianCeDetailActivity activity = detail("L-103");
        View empty = activity.findViewById(R.id.tv_empty);
        // L-103 has no history in the seed, so the empty text should turn visible once the request
        // answers, with the chart hidden.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wulian_jiance_linechart).getVisibility());
    }

    @Test
    public void endTimePickedBeforeAnyStartTimeAsksForTheStart() {
        WuLianJianCeDetailActivity activity = detail("T-101");
        activity.findViewById(R.id.wulian_end_time_change).performClick();
        // Idling runs the posted fragment transaction, so the picker is in the fragment manager
        // when it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tagSlideDateTimeBottomSheet");
        // An end time one hour ago is delivered straight to the listener while no start time has
        // been picked, and the expected toast asks for the start first.
        activity.listener.onDateTimeSet(picker, new Date(System.currentTimeMillis() - 3600_000));
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraStreamPlaysWithItsNameAndStatus() {
        // With videoStatus true, the status view is expected to show the online text.
        JianKongVideoActivity activity = Robolectric.buildActivity(JianKongVideoActivity.class, new Intent()
                .putExtra("path", "rtsp://127.0.0.1/live/v1").putExtra("videoName", "大门入口").putExtra("videoStatus", true))
                .setup().get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.video_player);
        // The player is expected to be playing right after setup, with no extra call to start it.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("大门入口", ((TextView) activity.findViewById(R.id.wulian_camera_name)).getText().toString());
        assertEquals("在线", ((TextView) activity.findViewById(R.id.wulian_camera_code)).getText().toString());
        // The player's own title view is hidden, and the name shows in the page's view instead.
        assertEquals(View.GONE, player.getTitleTextView().getVisibility());
        // onPause is called directly to check that the activity pauses the player along with it.
        activity.onPause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void sensorPlacesLeadToTheirSensors() throws Exception {
        SensorLocActivity places = Robolectric.buildActivity(SensorLocActivity.class,
                new Intent().putExtra("entId", "ent1")).setup().get();
        AYSwipeRecyclerView placeList = places.findViewById(R.id.rv_monitor_loc);
        // Two places are expected for enterprise ent1.
        waitFor(() -> placeList.getAdapter().getItemCount() == 2);
        ((SensorLocFragment) places.getSupportFragmentManager().findFragmentById(R.id.contentPanel)).onItemClick(null, 0, null);
        Intent next = shadowOf(places).getNextStartedActivity();
        assertEquals("k1", next.getStringExtra("locId"));

        // The intent that the place list started is reused to build the sensor list, so the sensor
        // list gets the same extras.
        SensorListActivity sensors = Robolectric.buildActivity(SensorListActivity.class, next).setup().get();
        AYSwipeRecyclerView sensorList = sensors.findViewById(R.id.rv_monitor_loc);
        waitFor(() -> sensorList.getAdapter().getItemCount() == 2);
    }

    /** Sensors whose first page comes after the first poll's tick still get their live values polled. */
    @Test
    public void sensorsOfASlowFirstPageArePolled() throws Exception {
        SensorListActivity sensors;
        // The looper is idled inside the lock, so the tasks that fall due during the two seconds,
        // including the first poll tick, run while no sensor has come back yet.
        synchronized (server.state()) { // the server answers once the first tick has passed
            sensors = Robolectric.buildActivity(SensorListActivity.class, new Intent()
                    .putExtra("locId", "k1").putExtra("containerId", "ent1")).setup().get();
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AYSwipeRecyclerView list = sensors.findViewById(R.id.rv_monitor_loc);
        // Two sensors must be listed before the live value is changed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The live value is changed under the same lock as above, after the first page is shown.
        synchronized (server.state()) {
            server.state().list("iot", "sensors").getJSONObject(0).put("value", "25.0");
        }
        SensorListAdapter rows = (SensorListAdapter) list.getAdapter();
        // A holder is created by the test and rebound on every round, so the check reads what the
        // adapter would show now without needing a laid-out row.
        SensorListAdapter.SensorLocHolder row = rows.createViewHolder(list.getRecyclerView(), 0);
        waitFor(() -> {
            rows.bindViewHolder(row, 0);
            return "25.0".equals(row.tvStatus.getText().toString());
        });
    }

    @Test
    public void cameraPicksItsStreamAndOpensThePlayer() throws Exception {
        VideoListActivity cameras = Robolectric.buildActivity(VideoListActivity.class, new Intent()
                .putExtra("locId", "k3").putExtra("containerId", "ent1").putExtra("locName", "厂区大门")).setup().get();
        AYSwipeRecyclerView list = cameras.findViewById(R.id.rv_monitor_loc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView rows = list.getRecyclerView();
        // Measuring and laying out at 480 by 800 gives the recycler real child views. Without this
        // step, getChildAt(0) would have no row to click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        // The started intent is polled rather than read at once, because the player may be started
        // after the click returns.
        waitFor(() -> shadowOf(cameras).peekNextStartedActivity() != null);
        Intent player = shadowOf(cameras).getNextStartedActivity();
        assertEquals(JianKongVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1/live/v1", player.getStringExtra("path"));
        // The row is expected to carry its camera's stream path and online flag into the player
        // intent.
        assertTrue(player.getBooleanExtra("videoStatus", false));
    }

    @Test
    public void areaPickerListsTheAreasExpandedAndReturnsThePickedOne() throws Exception {
        CompanySelectActivity activity = Robolectric.buildActivity(CompanySelectActivity.class).setup().get();
        ExpandableListView areas = activity.findViewById(R.id.elv_location);
        // Two area groups are expected.
        waitFor(() -> areas.getExpandableListAdapter().getGroupCount() == 2);
        // Groups are expanded without any tap, and the second group is checked here.
        assertTrue(areas.isGroupExpanded(1));
        assertEquals("装卸站", areas.getExpandableListAdapter().getChild(0, 1));

        // With group 0 expanded, flat position 2 is counted as 0 for group 0, 1 for its first
        // child and 2 for its second child, which is the child read above as getChild(0, 1).
        areas.performItemClick(null, 2, 0);
        // Picking an area is expected to close the picker and return the area's name in the result
        // intent.
        assertTrue(activity.isFinishing());
        assertEquals("装卸站", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
