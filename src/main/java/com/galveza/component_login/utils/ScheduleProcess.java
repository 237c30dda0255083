/*
 * Throttles events: a call is accepted only if more than 100 ms have passed since the last
 * accepted one, and its onSchedule then runs on the main thread 100 ms later.
 */
package com.galveza.component_login.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class ScheduleProcess {
    private final static long duration = 100;
    private static long lastObserveTime = 0;

    public static void observer(ScheduleEvent event) {
        long currentTime = System.currentTimeMillis();
        // The timestamp is static and shared by all callers. Calls at t, t+50 and t+101 ms run the
        // first and third, and a call at t+100 would also be dropped.
        if (currentTime > lastObserveTime + 100) {
            lastObserveTime = currentTime;
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (event != null) {
                        event.onSchedule();
                    }
                }
            }.sendEmptyMessageDelayed(1 , duration);
        }
    }

    public interface ScheduleEvent {
        void onSchedule();
    }
}
