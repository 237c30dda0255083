/*
 * Sets up the speech SDK's utility at most once per process.
 */
package com.galveza.component.speechrecognition;

import android.content.Context;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;

/**
 * Speech recognition (Xunfei SDK).
 */
public class SpeechSDK {

    /** Sets up the Xunfei SDK with the app's id, once; later calls do nothing. */
    public static synchronized void initSDK(Context context) {
        // The null check plus synchronized keeps two threads from both creating the utility.
        if (SpeechUtility.getUtility() == null) {
            // The application context keeps the utility from holding an activity; the parameter
            // joins the SDK's app id key with = and the app id string resource.
            SpeechUtility.createUtility(context.getApplicationContext(),
                    SpeechConstant.APPID + "=" + context.getString(com.android.ayplatform.wulian.R.string.xunfei_app_id));
        }
    }
}
