/*
 * Pairs an id with a subscribe flag so a receiver can update that one item's subscription state.
 */
package com.altano.appresource.entity.event;

public class SystemSubscribeEvent {
    private String id;
    private boolean isSubscribe;

    /**
     * The id is stored as given, including null.
     */
    public SystemSubscribeEvent(String id, boolean isSubscribe) {
        this.id = id;
        this.isSubscribe = isSubscribe;
    }

    public String getId() {
        return id;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}
