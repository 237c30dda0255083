package com.galveza.export.messagecenter;

import com.alibaba.android.arouter.facade.Postcard;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Chooses a notice list page from the form of a target id and opens it through the router, and
 * looks up the message center API service. The id prefixes and the exact service id below decide
 * which page opens.
 */
public class MessageCenterServiceUtil {

    public static final String PLATFORM_NOTICE_HEAD = "qy_notice_";

    public static final String EXTRA_NOTICE_HEAD = "extra_notice_";

    public static final String SERVICE_NOTICE = "galveza_service_remind";

    /**
     * Returns true after navigating, or false with no navigation when targetId fits no known form.
     * targetId must not be null because equals is called on it. The exact service id is checked
     * before either prefix. For example "extra_notice_7" opens the extra notice page with that
     * targetId, while "abc" returns false.
     */
    public static boolean navigateNoticeList(String targetId, String from, String appName, String entName) {

        Postcard postcard;
        if (targetId.equals(SERVICE_NOTICE)) {
            postcard = ARouter.getInstance().build(MessageCenterRouterTable.PATH_PAGE_SERVICE_NOTICE);
        } else if (targetId.startsWith(EXTRA_NOTICE_HEAD)) {
            postcard = ARouter.getInstance().build(MessageCenterRouterTable.PATH_PAGE_EXTRA_NOTICE).withString("targetId", targetId);
        } else if (targetId.startsWith(PLATFORM_NOTICE_HEAD)) {
            // Platform notices also get entName, and appName is sent under the key "systemName".
            postcard = ARouter.getInstance().build(MessageCenterRouterTable.PATH_PAGE_PLATFORM_NOTICE)
                    .withString("targetId", targetId)
                    .withString("entName", entName)
                    .withString("systemName", appName);
        } else {
            return false;
        }
        // "from" is added to whichever page was chosen, just before navigating.
        postcard.withString("from", from).navigation();

        return true;
    }

    public static IMessageCenterApiService getMessageCenterApiService() {
        return (IMessageCenterApiService) ARouter.getInstance().build(MessageCenterRouterTable.PATH_MESSAGE_CENTER_API).navigation();
    }
}
