// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served, needs its native library): the kit's
// centre; keeps the context given at init and hands message operations to the in-process RongIMClient.
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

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

    /** Told whenever a message is stored or changes state (the kit's message lists listen). */
    public interface MessageListener {
        void onChanged(Message message);
    }

    private final List<MessageListener> messageListeners = new ArrayList<>();

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    void notifyMessageChanged(Message message) {
        for (MessageListener l : new ArrayList<>(messageListeners)) {
            l.onChanged(message);
        }
    }

    public boolean isInitialized() {
        return context != null;
    }
}
