/*
 * Opens the app log page through its ARouter path and checks that the start button flips its
 * label, shows the log location and starts LogcatService, and that reset deletes the log file and
 * stops the service. The file path is parsed from the location text on screen, and the test writes
 * a line into that file itself before resetting.
 */
package com.galveza.component.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The app log page, as the common settings open it. */
@RunWith(HostRunner.class)
public class LogcatTest {

    @Test
    public void startTheLogAndEmptyIt() throws Exception {
        // the user grants the page access to all files (Android R+)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Runtime permissions alone are not enough; the all-files app-op is also set to allowed
        // for this uid and package.
        Screens.grantRuntimePermissions();
        app.getSystemService(android.app.AppOpsManager.class).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        Screens screens = new Screens();
        ARouter.getInstance().build("/logcat/LogcatActivity").navigation();
        LogcatActivity page = (LogcatActivity) screens.settle(300);
        // Re-reads the label on each call, so one lambda checks the text both before and after the
        // click.
        TextViewText open = () -> ((android.widget.TextView) page.findViewById(R.id.activity_logcat_open)).getText().toString();
        assertEquals("开启日志记录", open.get());

        page.findViewById(R.id.activity_logcat_open).performClick();
        screens.settle(600); // past the double-tap guard
        assertEquals("停止日志记录", open.get());
        View location = page.findViewById(R.id.activity_logcat_file_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        // Robolectric records started services instead of running them; the next one recorded must
        // be LogcatService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LogcatService.class.getName(), started.getComponent().getClassName());

        // Drops everything up to and including the first full-width colon '：', e.g. "位置：/a/b.log"
        // becomes "/a/b.log".
        String name = ((android.widget.TextView) location).getText().toString().replaceFirst("^[^：]*：", "");
        File log = new File(name);
        try (FileWriter out = new FileWriter(log)) {
            out.write("I/App: started\n");
        }
        page.findViewById(R.id.activity_logcat_reset).performClick();
        // Nothing is settled between the click and this check, so the file must already be gone
        // when the click returns.
        assertFalse(log.exists());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
    }

    /**
     * Functional interface behind the label-reading lambda.
     */
    private interface TextViewText {
        String get();
    }
}
