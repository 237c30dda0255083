/*
 * ARouter provider that builds IoT fragments from a video path or an application id.
 */
package com.galveza.component.iot.api;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * IOT 服务接口
 */
public interface IIOTService extends IProvider {

    Fragment getVideoFragment(String path);

    Fragment getPointParseFragment(String applicationId);
}
