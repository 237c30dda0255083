// Stand-in for the Xunfei (iFlytek) speech SDK (com.iflytek.cloud, not served, native).
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String APPID = "appid";
}
