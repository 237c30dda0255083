/*
 * Holds one contact record as plain fields, each with a getter and setter. No logic links them,
 * for example name, pinyin, firstlett and sortKey are each set separately.
 */
package com.galveza.component_chat.models;

import java.io.Serializable;

/**
 * Serializable, so a contact can be written with Java serialization; every field is a String or an
 * int.
 */
public class Contact implements Serializable {
    /**
     * With no constructor, every field starts as null or 0 until its setter is called.
     */
    private String firstlett;
    private String id;
    /**
     * Stored as an int, not a boolean; the class puts no limit on its range.
     */
    private int ischeck;
    private String name;
    private String parent;
    private String pinyin;
    private String sortKey;
    private String type;

    public String getFirstlett() {
        return this.firstlett;
    }

    public String getId() {
        return this.id;
    }

    public int getIscheck() {
        return this.ischeck;
    }

    public String getName() {
        return this.name;
    }

    public String getParent() {
        return this.parent;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public String getType() {
        return this.type;
    }

    public void setFirstlett(String firstlett) {
        this.firstlett = firstlett;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setType(String type) {
        this.type = type;
    }
}
