// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the iOS part of a message's push
// settings (kept only; there is no push service here).
package io.rong.imlib.model;

public class IOSConfig {

    private String apns_collapse_id;
    private String category;

    public String getApns_collapse_id() {
        return apns_collapse_id;
    }

    public void setApns_collapse_id(String apns_collapse_id) {
        this.apns_collapse_id = apns_collapse_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
