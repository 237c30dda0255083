/*
 * Keeps a WebSocket to a push server and turns its notify messages into system notifications while
 * the app is in the background. init closes any old socket, fetches the global config, builds the
 * socket URL from it and opens the connection. The listener binds the user id on open, filters
 * incoming messages, and clears the socket field on failure or close. Foreground and background
 * events from AppMonitor flip isFore; coming to the foreground also clears notifications, resets
 * the retry count and reconnects when no socket is held.
 */
package com.galveza.messagecenter.wss;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.util.AppMonitor;
import com.altano.appresource.util.FlavorUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.messagecenter.api.MessageApi;

import com.blankj.utilcode.util.NotificationUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class QYWebSocketManager implements AppMonitor.Callback {

    /**
     * The extra key put on the notification's MainActivity intent, with the value qy_ws.
     */
    public static final String START_IGNORE = "ignore_new_intent";

    public static QYWebSocketManager wsInstance;

    private WebSocket webSocket = null;

    private boolean isFore = true;

    /**
     * Each notification gets the next id so that new ones do not replace earlier ones; it is reset
     * to 0 after cancelAll on foreground.
     */
    private int notificationId = 0;

    /**
     * Set by buildSocketUrl and sent by onOpen in the bindUid message, so it matches the user in
     * the URL being opened.
     */
    private String currentUserId = "";

    public final static int MAX_RECONNECT_TIMES = 5;

    /**
     * Counts failures retried since the app last came to the foreground; onFailure stops
     * scheduling retries once it reaches MAX_RECONNECT_TIMES.
     */
    public int reconnectTimes = 0;

    public static QYWebSocketManager getWsInstance() {
        if (wsInstance == null) {
            wsInstance = new QYWebSocketManager();
        }
        return wsInstance;
    }

    public QYWebSocketManager() {
        AppMonitor.get().register(this);
    }

    /**
     * Reads header.userId and server.socketDomain from the config JSON and appends the user id as
     * a query parameter, so socketDomain must already carry a query. A domain ending in ?a=b with
     * userId 42 gives ?a=b&userId=42.
     */
    private String buildSocketUrl(String globalConfig) {
        JSONObject jsonObject = JSON.parseObject(globalConfig);
        JSONObject header = jsonObject.getJSONObject("header");
        String userId = header.getString("userId");
        String socketUrl = jsonObject.getJSONObject("server").getString("socketDomain");
        currentUserId = userId;
        socketUrl = socketUrl + "&userId=" + userId;
        return socketUrl;
    }

    public void closeWss() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; clearing the field lets onAppForeground
            // see that no socket is held.
            webSocket.close(1000, "Closing the connection");
            webSocket = null;
        }
    }

    public void init() {
        closeWss();
        Rx.req(RetrofitManager.create(MessageApi.class).getGlobalConfig())
                .map(s -> buildSocketUrl(s))
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        OkHttpClient client = new OkHttpClient();
                        Request.Builder builder = new Request.Builder();
                        builder.url(s);
                        Request request = builder.build();
                        webSocket = client.newWebSocket(request, webSocketListener);
                    }
                });
    }

    private void showNotification(final JSONObject body) {
        Context context = AppManager.getAppManager().getGlobalContext();
        String smallIconResName = "";
        if (FlavorUtil.isGalveza()) {
            smallIconResName = "rc_icon_galveza_notification_small";
        } else if (FlavorUtil.isSafety()) {
            smallIconResName = "rc_icon_safety_notification_small";
        } else if (FlavorUtil.isXinGong()) {
            smallIconResName = "rc_icon_xingong_notification_small";
        } else if (FlavorUtil.isTJQSE()) {
            smallIconResName = "rc_icon_tjqhse_notification_small";
        }
        // Falls back to the application icon when no drawable with that name is found, since
        // getIdentifier then returns 0.
        int smallIconResId = context.getResources().getIdentifier(smallIconResName, "drawable", context.getPackageName());
        if (smallIconResId <= 0) {
            smallIconResId = context.getApplicationInfo().icon;
        }
        final int finalSmallIconResId = smallIconResId;
        NotificationUtils.ChannelConfig builder = new NotificationUtils.ChannelConfig("message_center_notify", "消息中心通知",
                4);
        builder.setLightColor(Color.WHITE);
        NotificationUtils.notify(notificationId, builder, notificationBuilder -> {
            try {
                // MainActivity is looked up by name; if the class is absent, the exception is
                // printed and the builder gets no icon, text or tap intent.
                Class mainActivityCls = Class.forName("com.android.ayplatform.activity.MainActivity");
                Intent intent = new Intent(context, mainActivityCls);
                intent.putExtra(START_IGNORE, "qy_ws");
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                // Maps body fields to the notification: new_app_title to the subtext,
                // new_main_content to the title and body to the text.
                notificationBuilder.setSmallIcon(finalSmallIconResId).setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSubText(body.getString("new_app_title"))
                        .setContentTitle(body.getString("new_main_content"))
                        .setContentText(body.getString("body"))
                        .setContentIntent(contentIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });
        notificationId++;
    }

    private WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket,
                Response response) {
            // The first frame after connecting registers the user id with the server.
            JSONObject param = new JSONObject();
            param.put("type", "bindUid");
            param.put("uid", currentUserId);
            webSocket.send(param.toJSONString());
        }

        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject jsonObject = JSON.parseObject(text);
                // Only code 200 is handled, and its msg field holds a JSON string that is parsed a
                // second time. A missing type or bad JSON throws and is caught below.
                int code = jsonObject.getIntValue("code");
                if (code == 200) {
                    JSONObject body = JSON.parseObject(jsonObject.getString("msg"));
                    String type = body.getString("type");
                    if (type.equals("mobile_msg_notify")) {
                        // Notifications appear only while the app is in the background.
                        if (!isFore) {
                            showNotification(body);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Schedules init 3000 ms later on the main thread. The count rises when the retry is
            // scheduled, so at most five retries run until onAppForeground resets it.
            if (reconnectTimes < MAX_RECONNECT_TIMES) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> reconnect(), 3000);
                reconnectTimes++;
            }
            // Cleared so that onAppForeground sees no socket and opens a new one.
            QYWebSocketManager.this.webSocket = null;
        }

        private void reconnect() {
            init();
        }

        public void onClosed(WebSocket webSocket, int code, String reason) {
            QYWebSocketManager.this.webSocket = null;
        }
    };

    @Override
    public void onAppForeground() {
        NotificationUtils.cancelAll();
        notificationId = 0;
        isFore = true;
        reconnectTimes = 0;
        if (webSocket == null) {
            init();
        }
    }

    @Override
    public void onAppBackground() {
        // The socket stays open, so later notify messages are shown as notifications.
        isFore = false;
    }

    @Override
    public void onAppUIDestroyed() {
    }
}
