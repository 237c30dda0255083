/*
 * Static helpers that open chat pages and fetch the chat service through ARouter paths from
 * ChatRouterTable. Most methods build a Postcard with extras and call navigation() at once.
 * navigateClearChatHistoryDataPage and navigateSelectUser pass an Activity and request code, so
 * the page result returns to that Activity. The address-book page has three overloads. The one
 * that returns a Postcard only attaches extras, and the other two choose how to launch it: by
 * Activity and request code, or by RxResult with no callback.
 */
package com.galveza.export.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 聊天服务调用工具类
 */
public class ChatServiceUtil {

    /**
     * 获取聊天服务
     * @return
     */
    public static IChatApiService getChatApiService() {
        // The cast assumes the provider registered at the service path implements IChatApiService.
        return (IChatApiService) ARouter.getInstance().build(ChatRouterTable.PATH_SERVICE_CHAT_API).navigation();
    }

    /**
     * 消息搜索
     */
    public static void navigateMessageSearch(String targetId,String title, String entId,int conversationType,boolean isCreator){
        // conversationType is passed through as a raw int.
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_MESSAGE_SEARCH)
                .withString("targetId",targetId)
                .withString("title",title)
                .withString("entId",entId)
                .withInt("conversationType",conversationType)
                .withBoolean("isCreator", isCreator)
                .navigation();
    }

    /**
     * 会话设置
     */
    public static void navigateConversationSettingPage(){
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_CONVERSATION_SETTING).navigation();
    }

    /**
     * 消息推送设置
     */
    public static void navigatePushSettingPage(){
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_PUSH_SETTING).navigation();
    }

    /**
     * 群链接加入群聊
     * @param groupLink 群链接
     * @param sendId 发送人id
     * @param groupId 群id
     * @param sendName 发送人名称
     * @param source 打开来源
     */
    public static void navigateJoinGroupByLink(String groupLink,String sendId,String groupId,String sendName,int source){
        // source is sent under the key openSource.
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_JOIN_GROUP_BY_LINK)
                .withString("groupLink",groupLink)
                .withString("sendId",sendId)
                .withString("groupId",groupId)
                .withString("sendName",sendName)
                .withInt("openSource",source)
                .navigation();
    }

    /**
     * 关联群聊加入群
     * @param discussId 群id
     * @param discussUserId 群用户id
     * @param entId 企业Id
     */
    public static void navigateJoinGroup(String discussId,String discussUserId,String entId){
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_JOIN_GROUP)
                .withString("discussId",discussId)
                .withString("discussUserId",discussUserId)
                .withString("entId",entId)
                .navigation();
    }

    /**
     * 文件和图片历史记录
     */
    public static void navigateFileImageHistory(String id, String entId, boolean isGroup){
        // The id parameter is sent as targetId.
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_FILE_IMAGE_HISTORY)
                .withString("targetId",id)
                .withString("entId",entId)
                .withBoolean("isGroup",isGroup)
                .navigation();
    }

    /**
     * 收藏相关
     */
    public static void navigateFavoriteMsg(){
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_FAVORITE_MSG).navigation();
    }

    /**
     * 清空聊天记录相关
     */
    public static void navigateClearChatHistoryDataPage(Activity activity, int requestCode){
        // ARouter starts the page for result from the given activity, so its result comes back
        // under requestCode.
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_CLEAR_CHAT_HISTORY_DATA).navigation(activity, requestCode);
    }

    /**
     * QiChat主界面
     */
    public static void navigateQiChat(){
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_QI_CHAT).navigation();
    }

    /**
     * 选择用户
     */
    public static void navigateSelectUser(Activity activity, int requestCode){
        // Same result mechanism as the clear-history page.
        ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_SELECT_USER).navigation(activity, requestCode);
    }


    /**
     *
     * @param orgId 部门id
     * @param orgName 部门名称
     * @param surveyId 被调查人的userId
     * @param frag_tag 标记从哪里进入的通讯录选择页面
     * @param onlyNeedGroup 为true 群聊显示选择成员界面
     * @param entity  CreateChatEntity对象
     * @param entId  企业id
     * @param sysShare  true=系统分享，false=通讯录分享
     * @param exTitle  presetTitle参数的value
     * @param isQuickSelectGroup 是否是快速选择群 启动人数选择页面
     */
    public static void navigateChatAddress(Activity activity,
                                           Parcelable entity,
                                           String entId,
                                           Integer orgId,
                                           String orgName,
                                           Integer surveyId,
                                           Integer frag_tag,
                                           Boolean onlyNeedGroup,
                                           Boolean sysShare,
                                           String exTitle,
                                           Boolean isQuickSelectGroup,
                                           Integer requestCode){

        // The Postcard-returning overload attaches the extras first and skips each null argument.
        Postcard postcard = navigateChatAddress(entity, entId, orgId, orgName, surveyId, frag_tag, onlyNeedGroup, sysShare, exTitle,isQuickSelectGroup);
        // Without an activity, ARouter launches the page from its own context and no request code
        // is used.
        if(activity == null){
            postcard.navigation();
        }else{
            // A null or zero requestCode launches without expecting a result; requestCode 5 starts
            // the page for result under 5. The null check must come first, because comparing a
            // null Integer with 0 unboxes it and throws NullPointerException.
            if(requestCode == null || requestCode == 0){
                postcard.navigation(activity);
            }else{
                postcard.navigation(activity,requestCode);
            }
        }
    }

    /**
     * 通讯录
     * @param context
     * @param entity
     * @param entId
     * @param sysShare
     */
    public static void navigateChatAddress(Context context, Parcelable entity, String entId, Boolean sysShare){

        // Only entity, entId and sysShare can be set here, and any of them that is null is left
        // off the Postcard.
        Postcard postcard = navigateChatAddress(entity, entId, null,null,null,null,null,sysShare,null,null);
        // A FragmentActivity starts the page through RxResult with no callback; any other or null
        // context falls back to plain navigation.
        if(context instanceof FragmentActivity){
            RxResult.in((FragmentActivity) context).start(postcard,null);
        }else{
            postcard.navigation();
        }
    }

    /**
     * 通讯录
     * @param orgId 部门id
     * @param orgName 部门名称
     * @param surveyId 被调查人的userId
     * @param frag_tag 标记从哪里进入的通讯录选择页面
     * @param onlyNeedGroup 为true 群聊显示选择成员界面
     * @param entity  CreateChatEntity对象
     * @param entId  企业id
     * @param sysShare  true=系统分享，false=通讯录分享
     * @param targetTitle  presetTitle参数的value
     * @param isQuickSelectGroup 是否是快速选择群 启动人数选择页面
     */
    public static Postcard navigateChatAddress(Parcelable entity,
                                                String entId,
                                                Integer orgId,
                                                String orgName,
                                                Integer surveyId,
                                                Integer frag_tag,
                                                Boolean onlyNeedGroup,
                                                Boolean sysShare,
                                                String targetTitle,
                                                Boolean isQuickSelectGroup){
        // Builds the Postcard without launching it; callers decide how to navigate.
        Postcard postcard = ARouter.getInstance().build(ChatRouterTable.PATH_PAGE_CHAT_ADDRESS);
        // Each extra is added only when its argument is non-null, so the page sees an absent key
        // rather than a default. Passing orgId null and orgName set adds only orgName.
        if(entity!=null){
            postcard.withParcelable("entity",entity);
        }
        if(entId!=null){
            postcard.withString("entId",entId);
        }

        if(orgId!=null){
            postcard.withInt("orgId",orgId);
        }

        if(orgName!=null){
            postcard.withString("orgName",orgName);
        }

        if(surveyId!=null){
            postcard.withInt("surveyId",surveyId);
        }

        if(frag_tag!=null){
            // Boxed Integer and Boolean values are unboxed on each put, which is why every null
            // check precedes it.
            postcard.withInt("frag_tag",frag_tag);

        }

        if(onlyNeedGroup!= null){
            postcard.withBoolean("onlyNeedGroup",onlyNeedGroup);
        }

        if(sysShare!=null){
            postcard.withBoolean("sysShare",sysShare);
        }

        if(targetTitle!=null){
            // targetTitle is stored under the key exTitle.
            postcard.withString("exTitle",targetTitle);
        }

        if(isQuickSelectGroup!=null){
            // isQuickSelectGroup uses the key is_quick_select_group.
            postcard.withBoolean("is_quick_select_group",isQuickSelectGroup);
        }
        return postcard;
    }
}
