/*
 * Static helpers that fetch a service and open pages registered under the /ayprivate route group
 * through ARouter, using the paths in AyPrivateRouterTable. Each page method builds a Postcard for
 * one path and attaches extras under string keys that the target page must read with the same
 * names and types. It then either calls navigation() directly or hands the Postcard to RxResult,
 * which delivers the page's result to an RxResultCallback. Methods that cast a Context without an
 * instanceof check require a FragmentActivity; the class keeps no state.
 */
package com.galveza.export.ayprivate;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ayyy_private组件内，子应用服务调用
 */
public class AyPrivateServiceUtil {
    public static IAyPrivateApiService getAyPrivateApiService() {
        // ARouter returns the provider instance registered at the service path; the cast assumes
        // that instance implements IAyPrivateApiService.
        return (IAyPrivateApiService) ARouter.getInstance().build(AyPrivateRouterTable.PATH_SERVICE_PRIVATE_API).navigation();
    }

    /**
     * 切换企业
     *
     * @param context
     * @param onlyPreParams 是否只解析预置参数
     * @param entId         企业id
     * @param rxResultCallback
     */
    public static void navigateSwitchEntPage(Context context, boolean onlyPreParams, String entId, RxResultCallback rxResultCallback) {

        // A null context returns without opening the page, so rxResultCallback is never invoked.
        if (context == null) {
            return;
        }

        // A null or empty entId is sent as an empty string, so the page always gets a non-null
        // value; the flag goes under the key onlyGetParms.
        Postcard postcard = ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_SWITCH_ENT)
                .withBoolean("onlyGetParms", onlyPreParams)
                .withString("entId", ((TextUtils.isEmpty(entId)) ? "" : entId));

        // The cast throws ClassCastException unless context is a FragmentActivity.
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 获取他人信息
     *
     * @param userId
     */
    public static void navigateColleagueDetailPage(Context context, String userId, String name, boolean needAction, boolean menu, String entId) {
        // userId is stored under login_id, not userId; entId is passed as given, null included.
        Postcard postcard = ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_COLLEAGUE_DETAIL)
                .withString("login_id", userId)
                .withString("name", name)
                .withBoolean("needAction", needAction)
                .withBoolean("menu", menu)
                .withString("entId", entId);
        // A FragmentActivity starts the page through RxResult with no callback; any other or null
        // context falls back to plain ARouter navigation.
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard,null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 获取他人信息
     *
     * @param userId
     */
    public static void navigateColleagueDetailPage(String userId, String name, boolean needAction, boolean menu, String entId) {
        // Delegates with a null context, which always takes the plain navigation branch.
        navigateColleagueDetailPage(null,userId,name,needAction,menu,entId);
    }


    /**
     * 活动-我的空间
     */
    public static void navigateMineSpacePage() {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_MINE_SPACE).navigation();
    }

    /**
     * 活动-他人的空间
     *
     * @param userId
     * @param entId
     */
    public static void navigateOthersSpacePage(String title, String userId, String entId) {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_OTHERS_SPACE)
                .withString("title", title)
                .withString("userId", userId)
                .withString("entId", entId).navigation();
    }

    /**
     * 活动-个人信息
     */
    public static void navigateAccountInfoPage() {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ACCOUNT_INFO).navigation();
    }

    /**
     * 活动-个人设置页面
     *
     * @param title
     */
    public static void navigateAccountSettingsPage(String title) {
        // The title goes under titleName, the same key the animated variant uses.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ACCOUNT_SETTINGS)
                .withString("titleName", title)
                .navigation();
    }

    /**
     * 活动-个人设置页面
     *
     * @param enterAnim 进入动画
     * @param exitAnim  退出动画
     * @param title
     */
    public static void navigateAccountSettingsPageWithAnim(String title, int enterAnim, int exitAnim) {
        // Same page and extra as navigateAccountSettingsPage, plus enter and exit animation
        // resource ids.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ACCOUNT_SETTINGS)
                .withString("titleName", title)
                .withTransition(enterAnim, exitAnim)
                .navigation();
    }

    /**
     * 活动-单点登录
     */
    public static void navigateAccountOauthPage() {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ACCOUNT_OAUTH).navigation();
    }

    /**
     * 活动-额外信息
     *
     * @param userId
     * @param entId
     */
    public static void navigateAccountExtraInfoPage(String userId, String entId) {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ACCOUNT_EXTRA_INFO)
                .withString("userId", userId)
                .withString("entId", entId).navigation();
    }

    /**
     * 活动-交易钱包
     */
    public static void navigateTradePursePage() {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_TRADE_PURSE).navigation();
    }

    /**
     * 活动-关于-系统升级提示
     */
    public static void navigateAboutSystemUpdatePage() {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ABOUT_SYSTEM_UPDATE).navigation();
    }

    /**
     * 活动-关于-应用版本升级
     *
     * @param context
     * @param rxResultCallback
     */
    public static void navigateAboutAppVersionUpdatePage(Context context, RxResultCallback rxResultCallback) {
        // A null context returns early, so rxResultCallback is never invoked.
        if (context == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_ABOUT_APP_VERSION_UPDATE);
        // No extras are sent; the cast requires a FragmentActivity.
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 活动-修改密码
     *
     * @param isForceStatus
     */
    public static void navigateModifyPasswordPage(Context context,boolean isForceStatus) {
        // isForceStatus uses the same key as the bind-phone and two-step pages.
        Postcard postcard = ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_MODIFY_PASSWD)
                .withBoolean("isForceStatus", isForceStatus);
        // Same launch choice as the colleague detail page: RxResult without a callback for a
        // FragmentActivity, otherwise plain navigation.
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard,null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 活动-修改密码
     *
     * @param isForceStatus
     */
    public static void navigateModifyPasswordPage(boolean isForceStatus) {
        // The null context makes the overload use plain navigation.
        navigateModifyPasswordPage(null,isForceStatus);
    }


    /**
     * 活动-绑定手机号
     *
     * @param bindStr
     * @param isForceStatus
     */
    public static void navigateBindPhonePage(String bindStr, boolean isForceStatus) {
        // bindStr is sent under the key bind.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_BIND_PHONE)
                .withString("bind", bindStr)
                .withBoolean("isForceStatus", isForceStatus)
                .navigation();
    }

    /**
     * 活动-两步验证
     *
     * @param controlType   控制类型
     * @param isForceStatus
     */
    public static void navigateTwoStepVerityPage(String controlType, boolean isForceStatus) {
        // controlType is sent under the key control.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_TWO_STEP_VERITY)
                .withString("control", controlType)
                .withBoolean("isForceStatus", isForceStatus).navigation();
    }

    /**
     * @param groupType 二维码类型
     * @param title   标题
     * @param userId  用户id
     * @param name    用户名称或者企业名称
     * @param avatar  用户头像
     * @param address 二维码地址
     * @param entId   企业ID
     */
    public static void navigateQRCodeShowPage(int groupType, String title, String userId, String name, String avatar, String address, String entId) {
        // address goes under qrcodeStr; groupType is the only int extra.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_QRCODE_SHOW)
                .withInt("groupType", groupType)
                .withString("title", title)
                .withString("userId", userId)
                .withString("name", name)
                .withString("avatar", avatar)
                .withString("qrcodeStr", address)
                .withString("entId", entId).navigation();
    }

    /**
     * 隐私协议
     *
     * @param title 标题
     * @param type  协议类型
     */
    public static void navigatePrivacyPage(String title, String type) {
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_PRIVACY)
                .withString("title", title)
                .withString("type", type)
                .navigation();
    }



    /**
     * 获取更多信息界面
     *
     * @param userId   用户的Id
     * @param identify 用户IM身份标识
     * @param nickName 用户呢称
     * @param birthday 生日
     * @param entId    entId
     * @param count    共同企业数量
     * @param hasChat  是否支持im
     * @param hasWorkWorld 是否有工作圈
     */
    public static void navigateMoreInformationPage(String userId, String identify, String nickName, String entId, String birthday, int count, boolean hasChat, boolean hasWorkWorld) {
        // Several parameters map to differently named keys: identify to imId, nickName to name,
        // birthday to birthDay and count to sameEntCount. entId comes before birthday in the
        // parameter list, so callers following the javadoc order would swap them.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_MORE_INFORMATION)
                .withString("userId", userId)
                .withString("imId", identify)
                .withString("name", nickName)
                .withString("entId", entId)
                .withString("birthDay", birthday)
                .withInt("sameEntCount", count)
                .withBoolean("hasChat", hasChat)
                .withBoolean("hasWorkWorld", hasWorkWorld)
                .navigation();
    }

    /**
     * 投诉
     * @param isPrivateChat 是否私聊
     */
    public static void navigateComplaintPage(boolean isPrivateChat) {
        // isPrivateChat is the only extra.
        ARouter.getInstance().build(AyPrivateRouterTable.PATH_PAGE_COMPLAINT)
                .withBoolean("isPrivateChat", isPrivateChat)
                .navigation();
    }

}
