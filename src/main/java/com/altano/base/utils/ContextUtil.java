/*
 * Checks whether an Activity or Context is still usable, and finds the name of the current
 * process. One lookup asks ActivityManager for the entry whose pid matches this process. The other
 * reads /proc/self/cmdline directly and needs no Context.
 */
package com.altano.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;

public class ContextUtil {
    public static boolean activityAvaliable(Activity activity) {
        return  activity != null && !activity.isFinishing();
    }
    /**
     * Only an Activity that is not finishing counts as available; any other Context, such as the
     * Application, gives false.
     */
    public static boolean contextAvailable(Context context){
        if (context == null){
            return false;
        }else {
            if (context instanceof Activity ){
                return ! ((Activity) context).isFinishing();
            }
        }

        return false;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null when no running process entry has this pid.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 获取当前进程名
     * @return 进程名
     */
    public static String getCurrentProcessName() {
        FileInputStream in = null;
        try {
            String fn = "/proc/self/cmdline";
            in = new FileInputStream(fn);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // cmdline is zero-separated, so reading stops at the first zero byte, at end of file,
            // or after 256 bytes, which keeps only the process name.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                // Returns null instead of throwing when the file cannot be read or is empty.
                String s = new String(buffer, 0, len, "UTF-8");
                return s;
            }
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }
        return null;
    }

}
