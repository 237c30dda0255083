/*
 * Holds the current enterprise and user strings together with lists of EntListBean and
 * UserListBean entries. It is Serializable, so the whole object can be written with Java
 * serialization. That succeeds only if the list objects and their elements are serializable at
 * runtime; otherwise Java serialization throws NotSerializableException.
 */
package com.altano.appresource.entity;

import java.io.Serializable;
import java.util.List;

public class SwitchUserAndEntData implements Serializable {

    private String currentEnt;
    private String currentUser;
    private List<EntListBean> entList;
    private List<UserListBean> userList;

    public String getCurrentEnt() {
        return currentEnt;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public List<EntListBean> getEntList() {
        return entList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setCurrentEnt(String currentEnt) {
        this.currentEnt = currentEnt;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public void setEntList(List<EntListBean> entList) {
        this.entList = entList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

}
