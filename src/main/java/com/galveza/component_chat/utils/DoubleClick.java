/*
 * Detects double clicks by using a queued Handler message as a 300 ms timer. A first click posts
 * the message; a second click while it is still queued removes it and fires onDoubleClick. The
 * three-argument form also runs the plain click listener when the message is delivered unclaimed,
 * so single clicks arrive only after the delay.
 */
package com.galveza.component_chat.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public class DoubleClick {

    private final static int DELAY_TIME = 300;
    private final static int MSG = 1010;
    private static DoubleClick doubleClick;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static DoubleClick getInstance() {
        if (doubleClick == null) {
            doubleClick = new DoubleClick();
        }
        return doubleClick;
    }


    public interface OnDoubleClickListener {
        public void onDoubleClick(View v);
    }


    public void doubleClickListener(View view, OnDoubleClickListener onDoubleClickListener) {
        if (onDoubleClickListener == null) {
            return;
        }
        // Each call builds its own handler on the calling thread's looper, so each view keeps a
        // separate timing window.
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        view.setOnClickListener(v -> {
            // Clicks at 0 and 200 ms count as one double click, while clicks at 0 and 400 ms each
            // open a new window.
            if (handler.hasMessages(MSG)) {
                handler.removeMessages(MSG);
                onDoubleClickListener.onDoubleClick(v);
            } else {
                handler.sendEmptyMessageDelayed(MSG, DELAY_TIME);
            }
        });

    }


    public void doubleClickListener(View view, OnDoubleClickListener onDoubleClickListener, View.OnClickListener onClickListener) {
        if (onDoubleClickListener == null) {
            return;
        }
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onClickListener.onClick(view);
            }
        };
        view.setOnClickListener(v -> {
            if (handler.hasMessages(MSG)) {
                handler.removeMessages(MSG);
                onDoubleClickListener.onDoubleClick(v);
            } else {
                handler.sendEmptyMessageDelayed(MSG, DELAY_TIME);
            }
        });

    }

}
