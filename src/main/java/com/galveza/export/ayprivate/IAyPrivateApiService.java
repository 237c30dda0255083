package com.galveza.export.ayprivate;

import com.alibaba.android.arouter.facade.template.IProvider;

import h.a.r;

/**
 * ayyy_private组件内，子应用暴露给其他组件的服务接口
 */
public interface IAyPrivateApiService extends IProvider {

    //获取自己的信息
    r<Object> getUserInfo();

    //获取他人信息
    r<Object> getOtherUserInfo(String userId,String entId);

}
