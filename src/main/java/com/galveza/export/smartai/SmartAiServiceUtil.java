/*
 * Opens the smart-AI page with a robot name and transition animations. It navigates at once and
 * returns no result.
 */
package com.galveza.export.smartai;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 智能AI模块二次开发Service帮助类
 */
public class SmartAiServiceUtil {

    /**
     * 跳转到智能AI页面
     */
    public static void navigateSmartAiPage(String robotName, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(SmartAiRouterTable.PATH_PAGE_SMART_AI)
                .withString("robotName",
                        robotName)
                .withTransition(enterAnim, exitAnim).navigation();
    }
}
