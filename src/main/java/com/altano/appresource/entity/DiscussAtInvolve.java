/*
 * Serializable holder for three lists of strings, created empty so callers can add to them
 * straight away.
 */
package com.altano.appresource.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscussAtInvolve implements Serializable {
    private ArrayList<String> org;
    private ArrayList<String> role;
    private ArrayList<String> group;

    public DiscussAtInvolve() {
        this.org = new ArrayList<>();
        this.role = new ArrayList<>();
        this.group = new ArrayList<>();
    }

    public ArrayList<String> getGroup() {
        return group;
    }

    public ArrayList<String> getOrg() {
        return org;
    }

    public ArrayList<String> getRole() {
        return role;
    }

    public void setGroup(ArrayList<String> group) {
        this.group = group;
    }

    public void setOrg(ArrayList<String> org) {
        this.org = org;
    }

    public void setRole(ArrayList<String> role) {
        this.role = role;
    }

    /**
     * Empties the current lists in place instead of replacing them, so a caller holding a list
     * from a getter also sees it emptied. If a setter stored null, this throws
     * NullPointerException.
     */
    public void clear(){
        this.org.clear();
        this.role.clear();
        this.group.clear();
    }
}
