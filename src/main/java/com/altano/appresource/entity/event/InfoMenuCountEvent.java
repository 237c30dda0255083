/*
 * Carries a count tied to an app id and a label id, all set once through the constructor.
 */
package com.altano.appresource.entity.event;

public class InfoMenuCountEvent {
    public String labelId;
    public String appId;
    public int count;

    public InfoMenuCountEvent(int count, String appId, String labelId) {
        this.count = count;
        this.appId = appId;
        this.labelId = labelId;
    }
}
