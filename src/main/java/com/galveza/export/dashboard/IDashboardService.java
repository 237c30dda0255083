package com.galveza.export.dashboard;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 仪表盘
 */
public interface IDashboardService extends IProvider {

}
