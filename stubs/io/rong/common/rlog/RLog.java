// Stand-in for the RongCloud IMLib SDK (io.rong.common.rlog, not served): the SDK's log, handed to android.util.Log.
package io.rong.common.rlog;

import android.util.Log;

public class RLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

}
