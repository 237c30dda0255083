/*
 * Opens the handwritten signature page by its route and draws on its pad with dispatched touch
 * events. Outcomes are read from the toast, the activity result and the server state. In attach
 * mode a saved signature comes back as a local picture path. In h5 mode it is uploaded with the
 * form's ids, the result carries the image list, and the local file is gone afterwards.
 */
package com.altano.coreflow.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.R;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The handwritten signature as a form's attachment field and a web form open it (route /coreflow/handWriteSign):
 * an empty pad is not saved, a stroke can be undone, a saved signature goes back as a picture file or is uploaded.
 */
@RunWith(HostRunner.class)
public class HandwrittenSignatureTest {

    /**
     * Each test runs logged in as the demo user, and the upload test reads this rule's server
     * state.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * Sends one stroke: a down at the first x,y pair, a move for each further pair, and an up at
     * the last pair, so xy needs an even length of at least two. Event times step with the array
     * index; three points give down at t, moves at t+2 and t+4, and up at t+6.
     */
    private static void stroke(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    private static String toast() {
        // Runs the main looper's pending work first, so a toast posted by the click exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is read from the toast layout's top text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    @Test
    public void signAnAttachmentField() {
        Screens screens = new Screens();
        ARouter.getInstance().build("/coreflow/handWriteSign").withString("openType", "attach").navigation();
        // settle returns the top activity after 300 ms, which the route makes the signature page.
        HandwrittenSignatureActivity page = (HandwrittenSignatureActivity) screens.settle(300);
        View hint = page.findViewById(R.id.signature_hint);
        View pad = page.findViewById(R.id.signature_paint);

        // Save on an empty pad only shows a toast and keeps the page open.
        page.findViewById(R.id.signature_save).performClick();
        assertEquals("请先签名", toast());
        assertFalse(page.isFinishing());

        stroke(pad, 20, 20, 60, 40, 100, 30);
        // Drawing hides the hint. Undoing the only stroke shows it again and leaves the pad empty.
        assertEquals(View.GONE, hint.getVisibility());
        page.findViewById(R.id.signature_undo).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertTrue(page.paintView.isEmpty());

        stroke(pad, 30, 50, 80, 60);
        page.findViewById(R.id.signature_save).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // In attach mode the result's urlPath must name an existing file.
        assertTrue(new File(shadowOf(page).getResultIntent().getStringExtra("urlPath")).isFile());
    }

    @Test
    public void signatureOfAWebFormIsUploaded() {
        Screens screens = new Screens();
        ARouter.getInstance().build("/coreflow/handWriteSign").withString("openType", "h5").withString("entId", "ent1")
                .withString("appId", "app_leave").withString("tableId", "t_leave").withString("fieldId", "f_sign")
                .withString("signType", "one").navigation();
        HandwrittenSignatureActivity page = (HandwrittenSignatureActivity) screens.settle(300);
        stroke(page.findViewById(R.id.signature_paint), 20, 20, 90, 70);
        page.findViewById(R.id.signature_save).performClick();
        // The upload finishes later, so the test waits for the page to close.
        PlatformRule.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        JSONArray images = JSON.parseArray(shadowOf(page).getResultIntent().getStringExtra("imageArray"));
        assertEquals(1, images.size());
        // The first attachment the server kept must carry the field id and sign type passed in,
        // and its name must appear in the returned image entry.
        JSONObject kept = (JSONObject) platform.server.state().list("workflow", "attachments").get(0);
        assertEquals("f_sign", kept.getString("fieldId"));
        assertEquals("one", kept.getString("signType"));
        assertTrue(images.getJSONObject(0).toJSONString().contains(kept.getString("name")));
        // Once uploaded, the local signature file at filePath no longer exists.
        assertFalse(new File(page.filePath).exists());
    }
}
