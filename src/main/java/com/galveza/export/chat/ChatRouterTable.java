package com.galveza.export.chat;

/**
 * 聊天组件内，子应用路由表
 */
public interface ChatRouterTable {

    /**
     * 服务调用组
     */
    String PATH_GROUP_CHAT = "/chat";

    //活动-单聊和群聊界面
    String PATH_PAGE_CHAT_DETAIL = PATH_GROUP_CHAT + "/ChatDetailActivity";

    //活动-消息搜索
    String PATH_PAGE_MESSAGE_SEARCH = PATH_GROUP_CHAT + "/MessageSearchActivity";

    //活动-群链接加入群聊
    String PATH_PAGE_JOIN_GROUP_BY_LINK = PATH_GROUP_CHAT + "/JoinGroupByLinkActivity";

    //活动-QiChat主界面
    String PATH_PAGE_QI_CHAT = PATH_GROUP_CHAT + "/QiChatActivity";

    //活动-关联群聊加入群
    String PATH_PAGE_JOIN_GROUP = PATH_GROUP_CHAT + "/JoinGroupActivity";

    //活动-会话设置
    String PATH_PAGE_CONVERSATION_SETTING = PATH_GROUP_CHAT + "/ConversationSettingActivity";

    //活动-推送设置
    String PATH_PAGE_PUSH_SETTING = PATH_GROUP_CHAT + "/PushSettingActivity";

    //活动-收藏消息
    String PATH_PAGE_FAVORITE_MSG = PATH_GROUP_CHAT + "/FavoriteMsgActivity";

    //活动-清空聊天记录
    String PATH_PAGE_CLEAR_CHAT_HISTORY_DATA = PATH_GROUP_CHAT + "/ClearChatHistoryDataActivity";

    //活动-选择用户
    String PATH_PAGE_SELECT_USER = PATH_GROUP_CHAT + "/SelectUserActivity";

    //活动-文件历史记录
    String PATH_PAGE_FILE_IMAGE_HISTORY = PATH_GROUP_CHAT + "/FileImageHistoryActivity";

    //活动-通讯录
    String PATH_PAGE_CHAT_ADDRESS = PATH_GROUP_CHAT + "/ChatAddressListActivity";

    //服务
    String PATH_SERVICE_CHAT_API = PATH_GROUP_CHAT + "/api/chat";
}
