/*
 * Group entry holding a title, a checked flag and a list of FlowData children. The constructor
 * sets the title and the flag, while childs stays null until setChilds is called.
 */
package com.altano.coreflow.workflow.model;

import com.galveza.flowbase.model.FlowData;

import java.util.List;

public class FlowGroupItemBean{

    private String title;
    private boolean isChecked;
    private List<FlowData> childs;

    /**
     * This title is what FlowCategoryItemBean.equals compares for group payloads.
     */
    public FlowGroupItemBean(String title, boolean isChecked) {
        this.title = title;
        this.isChecked = isChecked;
    }

    public List<FlowData> getChilds() {
        return childs;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChilds(List<FlowData> childs) {
        this.childs = childs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
