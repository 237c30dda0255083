package com.galveza.export.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 应用库轻应用跳转Service接口，由业务方实现。
 *
 */
public interface IAppCenterJumpService extends IProvider {

    /**
     * miss 页面跳转时
     * 跳转到吾空间
     *
     * @param context
     */
    void goDashboardCharts(Context context);

    /**
     * 吾空间主动跳转时
     */
    void goDashboardCharts();

    /**
     * miss 页面跳转时
     * 跳转到考勤签到
     *
     * @param context
     */
    void goSignIn(Context context);

    /**
     * 吾空间主动跳转时
     */
    void goSignIn();

    /**
     * miss 页面跳转时
     * 跳转到工作圈
     *
     * @param context
     */
    void goWorkWorld(Context context);

    /**
     * 吾空间主动跳转时
     */
    void goWorkWorld();

    /**
     * miss 页面跳转时
     * 通知点击
     *
     * @param context
     * @param notice
     */
    void noticeClick(Context context, Object notice);

    /**
     * 吾空间主动跳转时
     *
     * @param notice
     */
    void noticeClick(Object notice);

    /**
     * 聊天页面链接校验
     *
     * @param linkUrl
     * @return true点击链接有效，false点击链接无效，需做Toast提示
     */
    boolean chatLinkCheck(String linkUrl);


    /**
     * 吾空间主动跳转时
     *
     * @param context
     * @param linkUrl
     * @return true点击链接有效，false点击链接无效，需做Toast提示
     */
    boolean chatLinkCheck(Context context, String linkUrl);

    /**
     * 页面跳转时
     *
     * @param path
     * @param jsonObj
     */
    void activityJump(String path, String jsonObj);

    /**
     * 吾空间主动跳转时
     *
     * @param context
     * @param path
     * @param jsonObj
     */
    void activityJump(Context context, String path, String jsonObj);

}
