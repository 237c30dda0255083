// Stand-in for the RongCloud push SDK (io.rong.push, not served): keeps the push configuration (no vendor push services here).
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
