/*
 * Serializable pair of a name and a list of CardFieldSelectBean children.
 */
package com.galveza.flowbase.model.card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardFieldBean implements Serializable {

    /**
     * Defaults are an empty name and an empty list, so a default instance returns non-null from
     * both getters.
     */
    private String name = "";
    private List<CardFieldSelectBean> child = new ArrayList<>();

    public CardFieldBean() {
    }

    public CardFieldBean(String name, List<CardFieldSelectBean> child) {
        this.name = name;
        // Stores the caller's list itself, so later changes to that list show through getChild.
        this.child = child;
    }

    public List<CardFieldSelectBean> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<CardFieldSelectBean> child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }
}
