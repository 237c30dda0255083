/*
 * ARouter provider contract for fetching the app collection with untyped builder and callback
 * arguments.
 */
package com.galveza.export.appcenter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppCenterApiService extends IProvider {

    void getAppCollection(Object builder, Object callback);

}
