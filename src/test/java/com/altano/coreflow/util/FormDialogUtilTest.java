/*
 * Tests the slave-import failure dialog built by FormDialogUtil.showSlaveRepeat. Its title, its
 * message and its ok button depend on which failure counts the SlaveAddErrorEntity holds. The test
 * shows the dialog twice and reads the newest dialog's views each time.
 */
package com.altano.coreflow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.R;
import com.altano.coreflow.entity.SlaveAddErrorEntity;

import app.icon.IconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The slave-import failure dialog: its title and message follow the failure counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormDialogUtilTest {

    /**
     * Reads a TextView's text inside the dialog; the cast fails if the id is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void repeatOnlyGetsTheRepeatTitleOtherFailuresTheTipTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconManager.init(activity.getApplication());
        SlaveAddErrorEntity repeats = new SlaveAddErrorEntity();
        // Only repeat failures, two of them, and no verify failures.
        repeats.setRepeatFailCount(2);
        FormDialogUtil.showSlaveRepeat(activity, repeats);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With repeats alone the dialog uses the repeat title.
        assertEquals(activity.getString(CoreFlowStringResourceIds.slaveRepeatTitle), text(dialog, R.id.coreflow_confirm_title));
        String message = text(dialog, R.id.coreflow_confirm_message);
        // The message starts with the fail prefix and includes the repeat count, passed to the
        // format string as the text 2.
        assertTrue(message, message.startsWith(activity.getString(CoreFlowStringResourceIds.slaveAddFailPrefix)));
        assertTrue(message, message.contains(activity.getString(CoreFlowStringResourceIds.slaveRepeatFailCount, "2")));
        // This dialog hides its ok button.
        assertEquals(View.GONE, dialog.findViewById(R.id.coreflow_confirm_ok).getVisibility());

        SlaveAddErrorEntity invalid = new SlaveAddErrorEntity();
        invalid.setRepeatFailCount(1);
        // One repeat together with three rows failing check turns the title into the general tip
        // title.
        invalid.setVerifyFailCount(3);
        invalid.setVerifyMsg("必填");
        FormDialogUtil.showSlaveRepeat(activity, invalid);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(CoreFlowStringResourceIds.tipTitle), text(dialog, R.id.coreflow_confirm_title));
        // The check-failure line formats the count 3 and the message 必填 into slaveVerifyFailCount.
        assertTrue(text(dialog, R.id.coreflow_confirm_message).contains(activity.getString(CoreFlowStringResourceIds.slaveVerifyFailCount, "3", "必填")));
    }
}
