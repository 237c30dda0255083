package com.galveza.export.ayprivate;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

/**
 * ayyy_private组件内，子应用暴露给其他组件的服务接口
 */
public interface IAyPrivateApiService extends IProvider {

    //获取自己的信息
    Observable<Object> getUserInfo();

    //获取他人信息
    Observable<Object> getOtherUserInfo(String userId,String entId);

}
