/*
 * Shows a confirmation dialog before the app hands a link to another app; the caller supplies the
 * message, the OK text and what happens on OK.
 */
package app.launch.util;

import android.app.Activity;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/**
 * Asks before the app hands a link to another app.
 */
public class LaunchDialogUtil {

    /** A message with the given OK button and a cancel button; OK runs listener. */
    public static void showOpenAppDialog(Activity activity, String message, String okText,
                                         OnDialogButtonClickListener<MessageDialog> listener) {
        // No title is passed; the cancel text comes from the platform's own string resource, and
        // only the OK button gets a listener.
        MessageDialog.show(null, message, okText, activity.getString(android.R.string.cancel))
                .setOkButtonClickListener(listener);
    }
}
