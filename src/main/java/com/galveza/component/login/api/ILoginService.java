package com.galveza.component.login.api;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galveza.component.login.api.model.OauthUidByOpenId;

import io.reactivex.Observable;

/**
 * 登录相关能力
 */
public interface ILoginService extends IProvider {

    /**
     * 通过第三方openId获取uid
     */
    Observable<OauthUidByOpenId> getUIDByOpenId(String openId, String platform, String code);

    /**
     * 跳转到主题选择页面
     */
    void jumpToTheme(Context context);


    /**
     * 跳转到主题选择页面
     */
    void jumpToTheme(Context context, Bundle bundle);

    /**
     * 授权查询
     */
    Observable<String> oauthStatus();

    /**
     * 三方账号解绑
     *
     * @param uid      用户id
     * @param platform 第三方
     */
    Observable<String> oathUnBind(String uid, String platform);


    /**
     * 第三方绑定
     */
    Observable<String> oathBind(String openId, String uid, String platform, String accessToken);
}
