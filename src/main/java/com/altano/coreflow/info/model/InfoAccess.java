/*
 * Groups users under one access type, with a UI expand flag. Fields start non-null ("", an empty
 * list, false), but setUsers can store null.
 */
package com.altano.coreflow.info.model;

import java.util.ArrayList;
import java.util.List;

public class InfoAccess {

    private String type = "";
    private List<UserAccessBean> users = new ArrayList<>();
    private boolean isExpand = false;

    public String getType() {
        return type;
    }

    public List<UserAccessBean> getUsers() {
        // Returns the live list, so adding to it changes this object directly.
        return users;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(List<UserAccessBean> users) {
        this.users = users;
    }

    /**
     * One user in an access group, identified by name and user id.
     */
    public static class UserAccessBean {
        private String name;
        private String userId;

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
