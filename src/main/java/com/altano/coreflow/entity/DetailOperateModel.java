/*
 * Holds the operation buttons for a detail view: a main, a secondary and a show button, a list of
 * index buttons, and a type string. TYPE_TOP and TYPE_BOTTOM are the type values defined here, but
 * setType accepts any string. The getters and setters do no checks, and the fields are declared at
 * the end of the class.
 */
package com.altano.coreflow.entity;

import com.galveza.flowbase.model.Operate;

import java.util.List;

public class DetailOperateModel {
    public static final String TYPE_TOP = "top";
    public static final String TYPE_BOTTOM = "bottom";

    public List<Operate> getIndexButton() {
        return indexButton;
    }

    public Operate getMainButton() {
        return mainButton;
    }

    public Operate getSecondaryButton() {
        return secondaryButton;
    }

    public Operate getShowButton() {
        return showButton;
    }

    public String getType() {
        return type;
    }

    public void setIndexButton(List<Operate> indexButton) {
        this.indexButton = indexButton;
    }

    public void setMainButton(Operate mainButton) {
        this.mainButton = mainButton;
    }

    public void setSecondaryButton(Operate secondaryButton) {
        this.secondaryButton = secondaryButton;
    }

    public void setShowButton(Operate showButton) {
        this.showButton = showButton;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;
    private Operate mainButton;
    private Operate secondaryButton;
    private Operate showButton;
    private List<Operate> indexButton;
}
