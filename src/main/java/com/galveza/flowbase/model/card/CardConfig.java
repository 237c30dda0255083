/*
 * Holds card display settings: how many fields to show, whether to show field titles, and whether
 * to show a more button. Both flags start false.
 */
package com.galveza.flowbase.model.card;

public class CardConfig {


    /**
     * Defaults to one field until setShowFieldNumber changes it.
     */
    private int showFieldNumber = 1;
    //是否显示字段名称
    private boolean showFieldTitle;
    //是否显示 更多按钮
    private boolean showMore;


    public int getShowFieldNumber() {
        return showFieldNumber;
    }

    public boolean isShowFieldTitle() {
        return showFieldTitle;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowFieldNumber(int showFieldNumber) {
        this.showFieldNumber = showFieldNumber;
    }

    public void setShowFieldTitle(boolean showFieldTitle) {
        this.showFieldTitle = showFieldTitle;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
