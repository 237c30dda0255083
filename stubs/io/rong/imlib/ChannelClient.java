// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the channel client's work thread, UI thread and
// service handle. There is no IM service process here: the handle stays null, so a delivery-list query ends in
// IPC_DISCONNECT on the UI thread (DeliverListQueryTask).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelClient {

    final ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    IHandler mLibHandler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    void runOnUiThread(Runnable r) {
        uiHandler.post(r);
    }
}
