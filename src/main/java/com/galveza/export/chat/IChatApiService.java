/*
 * ARouter provider contract for chat operations, obtained through
 * ChatServiceUtil.getChatApiService. Query and update methods report back through a StateCallBack
 * with a single boolean. Starting chats, clearing history or cache, and refreshing user info
 * return nothing and take no callback.
 */
package com.galveza.export.chat;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 用于App层，以服务方式调用chat模块的相关接口
 */
public interface IChatApiService extends IProvider {
    /**
     * 获取通知状态
     */
    void getNotificationStatus(String targetId, StateCallBack stateCallBack);

    /**
     * 设置通知状态
     */
    void setNotificationStatus(String targetId, boolean rejectNotification, StateCallBack stateCallBack);

    /**
     * 全局勿扰设置
     */
    void setNotificationQuietHours(String startTime, int spanMinutes, StateCallBack stateCallBack);

    /**
     * Counterpart of setNotificationQuietHours; it takes no time arguments and reports through the
     * same callback type.
     */
    void removeNotificationQuietHours(StateCallBack stateCallBack);

    /**
     * 获取置顶状态
     */
    void getIsTop(String targetId, StateCallBack stateCallBack);

    /**
     * 设置置顶状态
     */
    void setTop(String targetId, boolean isTop, StateCallBack stateCallBack);

    /**
     * 清理聊天记录
     */
    void clearSingleChatHistory(String targetId, boolean isGroup);

    /**
     * 开始私聊
     */
    void startPrivateChat(String targetUserId);

    /**
     * Overload that also takes the calling Activity, entId and a Boolean quickSelectGroup, which
     * may be null.
     */
    void startPrivateChat(Activity activity, String targetUserId, String entId, Boolean quickSelectGroup);

    /**
     * 开始群聊
     */
    void startGroupChat(String discussionID);

    /**
     * 清理聊天多媒体文件缓存
     */
    void clearChatMediaFileCache();

    /**
     * 更新用户信息缓存接口
     */
    void refreshUserInfoCache(String userId, String entId, String portraitUrl);

}
