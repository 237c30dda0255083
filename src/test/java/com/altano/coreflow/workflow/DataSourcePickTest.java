/*
 * Tests the data-source option picker against a local PlatformServer, with the same per-test start
 * on a free port, client setup and teardown as CheckRepeatTest. The controlling fields passed in
 * the Intent decide which options the server returns. The test waits for the options, picks one
 * through the activity's click handler, and reads the parcelable result the activity finishes
 * with.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.RetrofitUtil;
import com.altano.coreflow.workflow.model.FlowCustomClass;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;
import com.galveza.flowbase.model.field.Value;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;

import app.icon.IconManager;
import platform.server.PlatformServer;
import platform.server.ServerState;

/** Picking a datasource field's value from the options the stand-in server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourcePickTest {
    /**
     * A fresh server for each test, started from seed data.
     */
    private PlatformServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        // Port 0 asks the system for a free port, which is read and then released for the server
        // to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        Cache.init(app);
        IconManager.init(app);
        ToastUtil.getInstance(app);
        // Both HTTP setups point at the same local URL, so the picker's request reaches this
        // server.
        RetrofitUtil.setUpNetWork(app, url, "1.0");
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    }

    @After
    public void stop() {
        server.stop();
        // Clearing cookies keeps a session from leaking into the next test.
        CookieUtil.clearCookies();
    }

    /**
     * Builds a t_purchase field with only its schema id and value set. That is enough to pass it
     * as a controlling field or, through its schema, as the field being picked for.
     */
    private static Field field(String id, String value) {
        Schema schema = new Schema();
        schema.setBelongs("t_purchase");
        schema.setId(id);
        Field field = new Field();
        field.setSchema(schema);
        Value v = new Value();
        v.setValue(value);
        field.setValue(v);
        return field;
    }

    /** Only the options whose controlling field matches are offered; a tap hands the choice back. */
    @Test
    public void offersTheMatchingOptionsAndReturnsTheTappedOne() throws Exception {
        ArrayList<Field> control = new ArrayList<>();
        // f_kind set to 电子设备 is the control value; only options that match it come back, two of
        // them here.
        control.add(field("f_kind", "电子设备"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataSourceActivity.class)
                .putExtra("entId", "ent1").putExtra("title", "供应商")
                .putExtra("schema", field("f_supplier", "").getSchema())
                .putParcelableArrayListExtra("controlFields", control);
        DataSourceActivity activity = Robolectric.buildActivity(DataSourceActivity.class, intent).setup().get();
        // The same polling as a waitFor helper, inline: up to 200 rounds of looper idling and 25
        // ms sleeps. If the options never arrive, the loop simply ends and the size assertion
        // fails.
        for (int i = 0; i < 200 && activity.options.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, activity.options.size());
        assertEquals("北方电子设备公司", activity.options.get(1).title);

        // onOptionClick is called directly with index 1, not through a row tap. It finishes the
        // activity with RESULT_OK and puts the chosen option, as a list, under "selected_data".
        activity.onOptionClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FlowCustomClass.Option> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selected_data");
        // The returned option carries value s2, the one at index 1 whose title was checked above.
        assertEquals("s2", chosen.get(0).value);
    }
}
