/*
 * Tree node for labels: each node carries a name, an InfoLabel and a list of child nodes of the
 * same type, so a whole hierarchy hangs from one root.
 */
package com.altano.coreflow.info.model;

import java.util.List;

public class LabelItemBean {

    private String name;
    private InfoLabel label;
    /**
     * Stored as passed in; null means no children were given.
     */
    private List<LabelItemBean> child;

    public LabelItemBean(String name, InfoLabel label, List<LabelItemBean> child) {
        this.name = name;
        this.label = label;
        this.child = child;
    }

    public List<LabelItemBean> getChild() {
        return child;
    }

    public InfoLabel getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setChild(List<LabelItemBean> child) {
        this.child = child;
    }

    public void setLabel(InfoLabel label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
