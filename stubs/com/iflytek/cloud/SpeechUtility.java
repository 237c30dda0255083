// Stand-in for the Xunfei (iFlytek) speech SDK (com.iflytek.cloud, not served, native): the SDK's setup,
// keeping its parameters ("appid=...").
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * The context is unused and no speech engine is started here, whereas the iFlytek SDK
     * initialises its speech service in this call.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
