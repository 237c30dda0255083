/*
 * Service registered with ARouter under /api/iotService. It builds the IoT sensor and video
 * location fragments, passing each a title config and the caller's JSON string.
 */
package com.galveza.iot;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.util.TitleConfigUtil;
import com.galveza.component.iot.api.IIOTService;
import com.galveza.iot.fragment.SensorLocFragment;
import com.galveza.iot.fragment.VideoLocFragment;

@Route(path="/api/iotService")
public class IOTServiceImpl implements IIOTService {
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getPointParseFragment(String jsonStr) {
        // Both fragments share the same title config key and differ only in their custom title
        // text.
        return SensorLocFragment.newInstance(TitleConfigUtil.genTitleConfigWithCustomTitle("iot-without-back","监测地点"), jsonStr);
    }

    @Override
    public Fragment getVideoFragment(String jsonStr) {
        return VideoLocFragment.newInstance(TitleConfigUtil.genTitleConfigWithCustomTitle("iot-without-back","监控地点"), jsonStr);

    }
}
