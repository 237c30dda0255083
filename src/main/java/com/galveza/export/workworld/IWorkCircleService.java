package com.galveza.export.workworld;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 工作圈的二次开发service接口
 * @see WorkWorldRouterTable#PATH_SERVICE_WORK_CIRCLE 工作圈的二次开发的service的路由path
 */
public interface IWorkCircleService extends IProvider {

    /**
     * 跳转到工作圈主页面
     */
    void navigateWorkCirclePage();

}
