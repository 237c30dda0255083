/*
 * Groups the display settings of a quick-entry area with the list of QuickEntryItem entries it
 * shows, as a Serializable bean.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷入口
 */

public class QuickEntryData implements Serializable {
    private String showStyle;// 展示模式
    /**
     * Held as text, so a caller that needs the count must parse it and handle a null or
     * non-numeric value.
     */
    private String showNum;// 展示数量
    private String imgType;// 图标类型
    private String accessStyle;// 图片小应用区域样式
    /**
     * Stored and returned by reference; serializing the bean also needs the list implementation to
     * be Serializable, since QuickEntryItem already is.
     */
    private List<QuickEntryItem> data;

    public QuickEntryData() {
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getAccessStyle() {
        return accessStyle;
    }

    public void setAccessStyle(String accessStyle) {
        this.accessStyle = accessStyle;
    }

    public List<QuickEntryItem> getData() {
        return data;
    }

    public void setData(List<QuickEntryItem> data) {
        this.data = data;
    }
}
