/*
 * ARouter provider contract for app configuration: setAppConfig reports its parse outcome through
 * IParseAppConfigListener, getAllAppConfigData emits data as an RxJava Observable of strings, and
 * the navigate methods open pages from either a config string or an RxResultCallback. The two
 * string constants name config keys.
 */
package com.galveza.export.appcenter;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.wkjack.rxresultx.RxResultCallback;

import io.reactivex.Observable;

public interface IAppConfigManagerService extends IProvider {

    String APP_CONFIG_KEY="AppConfig";
    String APP_CONFIG_DATA_KEY ="AppConfigData";


    void setAppConfig(String config,IParseAppConfigListener listener);

    void navigateDetailPage(Object context,String config);

    void navigateViewPage(Object context,String config);

    Observable<String> getAllAppConfigData();

    void navigateDetailPage(Object context, RxResultCallback callback);

    void navigateChildDetailPage(Object context, RxResultCallback callback);

    void navigateChildDetailDialogPage(Object context, RxResultCallback callback);


    void destroy();


}
