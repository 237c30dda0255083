/*
 * Sets up the DoKit debug panel on the main thread at startup. It registers the AppEnvSwitchKit,
 * QChatKeySwitchKit and TencentX5DebugKit panels and turns off data upload.
 */
package com.android.ayplatform.startup;

import android.app.Application;
import android.content.Context;

import com.android.ayplatform.doraemonkit.AppEnvSwitchKit;
import com.android.ayplatform.doraemonkit.QChatKeySwitchKit;
import com.android.ayplatform.doraemonkit.TencentX5DebugKit;
import com.didichuxing.doraemonkit.DoKit;
import com.rousetime.android_startup.AndroidStartup;

import java.util.ArrayList;
import java.util.List;

public class DoraemonKitStartup extends AndroidStartup<String> {

    private void initDoraemonKit(Context context) {
        List customKits = new ArrayList<>();
        customKits.add(new AppEnvSwitchKit());
        customKits.add(new QChatKeySwitchKit());
        customKits.add(new TencentX5DebugKit());
        // The context must be the Application, or this cast throws ClassCastException.
        new DoKit.Builder((Application)context)
                .productId("Android")
                .customKits(customKits) // 配置自定义的Kit 面板
                .disableUpload()
                .build();
    }

    @Override
    public String create(Context context) {
        initDoraemonKit(context);
        return DoraemonKitStartup.class.getSimpleName();
    }

    @Override
    public boolean callCreateOnMainThread() {
        return true;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}
