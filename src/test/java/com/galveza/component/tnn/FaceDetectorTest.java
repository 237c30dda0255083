/*
 * Builds the face check activity on a host without a front camera and expects it to say so through
 * a custom toast while staying open and leaving its result cancelled. Icon and toast helpers and
 * runtime permissions are set up first, and the main looper is idled so the camera attempt and its
 * toast have run before the checks.
 */
package com.galveza.component.tnn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.altano.appresource.util.ToastUtil;
import com.android.ayplatform.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.icon.IconManager;

/** The face check for H5 pages: with no front camera on this host the page tells so and gives no result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectorTest {

    @Test
    public void withoutFrontCameraThePageShowsTheTipAndReturnsNoFace() {
        Application app = RuntimeEnvironment.getApplication();
        IconManager.init(app);
        ToastUtil.getInstance(app);
        Screens.grantRuntimePermissions();
        FaceDetectorActivity activity = Robolectric.buildActivity(FaceDetectorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The toast uses a custom view, so its text is read from the toast_text_top view inside
        // it.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top);
        assertEquals(app.getString(R.string.qy_tnn_face_detector_camera_error_tips), tip.getText().toString());
        // The page stays open: it neither finishes nor sets a result, so the code reads
        // RESULT_CANCELED.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
