/*
 * Opens the message center alt detail page through the router, passing the five identifiers as
 * string extras. A FragmentActivity context makes the call start through RxResult bound to that
 * activity. Any other context, including null, uses plain router navigation instead.
 */
package com.galveza.export.messagecenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;

public class MessageCenterAltServiceUtil {

    public static void navigateMsgCenterAltDetailPage(Context  context,
                                                      String appId,
                                                      String tableId,
                                                      String instanceId,
                                                      String appType,
                                                      String systemId) {
        // systemId is sent under the key "entId", not "systemId", so the receiving page reads it
        // by that name.
        Postcard postcard = ARouter.getInstance().build(MessageCenterRouterTable.PATH_PAGE_MSG_CENTER_ALT_DETAIL)
                .withString("appId", appId)
                .withString("tableId", tableId)
                .withString("instanceId", instanceId)
                .withString("appType", appType)
                .withString("entId", systemId);

        // instanceof is false for null, so a null or non-FragmentActivity context goes to the else
        // branch.
        if (context instanceof FragmentActivity) {
            // Starts the postcard through RxResult bound to the activity, passing null as the
            // second argument.
            RxResult.in(((FragmentActivity) context)).start(postcard, null);
        } else {
            postcard.navigation();
        }


    }

    /**
     * Passes a null context, so this overload always uses plain postcard navigation.
     */
    public static void navigateMsgCenterAltDetailPage(String appId,
                                                      String tableId,
                                                      String instanceId,
                                                      String appType,
                                                      String systemId) {
        navigateMsgCenterAltDetailPage(null, appId, tableId, instanceId, appType, systemId);
    }
}
