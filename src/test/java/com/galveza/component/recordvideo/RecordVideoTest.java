/*
 * Opens the voice recorder, camera and video player screens directly with Robolectric under a
 * plain Application, so setUp prepares icons, the toast helper and runtime permissions itself.
 * Tests click through each screen's binding or view ids and idle the main looper where a click
 * posts work. They then check the result code and intent the screen leaves for its caller. BusyMic
 * replaces MediaRecorder's shadow in one test so that a later recording can be made to fail.
 */
package com.galveza.component.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.android.ayplatform.host.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowActivity;

import app.icon.IconManager;

/** Recording a voice clip and playing a video, as the H5 pages and chat open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordVideoTest {

    /**
     * Runs before every test, so each screen finds icons and the toast helper initialised and its
     * permissions granted.
     */
    @Before
    public void setUp() {
        IconManager.init(RuntimeEnvironment.getApplication());
        ToastUtil.getInstance(RuntimeEnvironment.getApplication());
        Screens.grantRuntimePermissions();
    }

    /** Record, stop and send: the caller gets the m4a path and the clip's length. */
    @Test
    public void recordedClipGoesBackWithPathAndLength() throws Exception {
        RecordAudioActivity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // Send starts disabled because nothing has been recorded yet.
        assertFalse(activity.binding.sendButton.isEnabled());

        activity.binding.recordButton.performClick();
        // Idling the main looper runs what the click posted, after which the recorder reports that
        // it is recording.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.recordPlayer.isRecording);
        // 30 ms of real time pass between start and stop, which the recordTime check below relies
        // on (at least 30).
        Thread.sleep(30);
        activity.binding.recordButton.performClick();
        assertFalse(activity.recordPlayer.isRecording);

        // Send sets RESULT_OK with the path and recordTime extras, and ShadowActivity exposes
        // both.
        activity.binding.sendButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertTrue(data.getStringExtra("path").endsWith("_rc.m4a"));
        assertTrue(data.getLongExtra("recordTime", 0) >= 30);
    }

    /** A busy microphone: the failure is told and the earlier clip, whose path is gone, can't be sent. */
    @Test
    @Config(shadows = BusyMic.class)
    public void recorderThatFailsToStartIsToldAndSendsNothing() throws Exception {
        RecordAudioActivity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // busy is static, so it is set to false explicitly before the first recording, which must
        // succeed and enable send.
        BusyMic.busy = false;
        activity.binding.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(30);
        activity.binding.recordButton.performClick();
        assertTrue(activity.binding.sendButton.isEnabled());

        // With busy set, the next prepare throws IllegalStateException, and the screen must also
        // withdraw the earlier clip from send.
        BusyMic.busy = true;
        activity.binding.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.recordPlayer.isRecording);
        assertFalse(activity.binding.sendButton.isEnabled());
        assertEquals("录音失败", Screens.newToast());
    }

    @Implements(MediaRecorder.class)
    public static class BusyMic extends ShadowMediaRecorder {
        /**
         * Static because Robolectric creates the shadow instance itself and the test can reach
         * only the class.
         */
        static boolean busy;

        @Implementation
        protected void prepare() {
            if (busy) throw new IllegalStateException("microphone busy");
            // When busy is false the base shadow's prepare runs, so start and stop behave as in
            // the other tests.
            super.prepare();
        }
    }

    /** Cancel gives the caller no result, so nothing is uploaded. */
    @Test
    public void cancelledRecordingReturnsNothing() {
        RecordAudioActivity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        activity.binding.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Closing the camera screen captures nothing: the caller sees a cancel. */
    @Test
    public void cameraClosedWithoutShotReturnsCancel() {
        RecordCameraActivity activity = Robolectric.buildActivity(RecordCameraActivity.class).setup().get();
        // The close button's id comes from the wulian module's R class, not from this package's.
        activity.findViewById(com.android.ayplatform.wulian.R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** An mp3 in simple mode: only play controls and the audio hint show; the start button pauses and resumes. */
    @Test
    public void audioInSimpleModeShowsHintAndTogglesPlayback() {
        // simpleMode is passed as a boolean extra next to the mp3 url and the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoPlayerActivity.class)
                .putExtra("url", "https://files.example/voice.mp3").putExtra("title", "语音").putExtra("simpleMode", true);
        PreviewVideoPlayerActivity activity = Robolectric.buildActivity(PreviewVideoPlayerActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.videoPlayer.navLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.audioHint).getVisibility());
        // The state code is read before and after the start tap and must go from 2 to 5; no second
        // tap is made here.
        assertEquals(2, activity.videoPlayer.getCurrentState());
        activity.findViewById(com.android.ayplatform.wulian.R.id.start).performClick();
        assertEquals(5, activity.videoPlayer.getCurrentState());
    }
}
