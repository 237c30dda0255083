/*
 * Serializable row with an id, a user count, a display value and a check flag that can be flipped
 * through setCheck.
 */
package com.altano.appresource.entity;

import java.io.Serializable;

public class EntListBean implements Serializable {
    private String eid;
    private int userCount;
    private String value;

    public String getEid() {
        return eid;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Starts true, so a new bean reads as checked until setCheck(false) is called.
     */
    private boolean check = true;
}
