/*
 * Router paths for the message center pages and its API service, all prefixed with
 * "/messagecenter".
 */
package com.galveza.export.messagecenter;

public interface MessageCenterRouterTable {

    String PATH_GROUP_MESSAGE_CENTER = "/messagecenter";

    String PATH_PAGE_PLATFORM_NOTICE = PATH_GROUP_MESSAGE_CENTER + "/PlatformNoticeActivity";

    String PATH_PAGE_SERVICE_NOTICE = PATH_GROUP_MESSAGE_CENTER + "/ServiceNoticeActivity";

    String PATH_PAGE_EXTRA_NOTICE = PATH_GROUP_MESSAGE_CENTER + "/ExtraNoticeActivity";

    String PATH_PAGE_MSG_CENTER_ALT_DETAIL = PATH_GROUP_MESSAGE_CENTER + "/MessageCenterAltDetailActivity";

    String PATH_MESSAGE_CENTER_API = PATH_GROUP_MESSAGE_CENTER + "/api";

}
