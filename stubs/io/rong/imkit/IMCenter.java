// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served, needs its native library): the kit's
// centre; keeps the context given at init and hands message operations to the in-process RongIMClient.
package io.rong.imkit;

import android.content.Context;


public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    private Context context;
    private String appKey;

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public void removeConversation(io.rong.imlib.model.Conversation.ConversationType type, String targetId, io.rong.imlib.RongIMClient.ResultCallback<Boolean> callback) {
        io.rong.imlib.RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public boolean isInitialized() {
        return context != null;
    }
}
