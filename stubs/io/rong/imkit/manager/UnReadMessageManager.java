// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): tells observers the unread count over
// conversation types (muted ones left out) whenever the in-process store changes.
package io.rong.imkit.manager;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class UnReadMessageManager {

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();

    private UnReadMessageManager() {
        IMCenter.getInstance().addStoreObserver(this::notifyObservers);
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        observers.put(observer, types);
        notify(observer, types);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : observers.entrySet()) {
            notify(e.getKey(), e.getValue());
        }
    }

    private void notify(IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
        RongIMClient.getInstance().getUnreadCount(types, false, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                observer.onCountChanged(count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
