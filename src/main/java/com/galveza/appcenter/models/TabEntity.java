/*
 * Plain holder for one tab's state: title, selection, text size, id, a red-point toggle, and two
 * notice counters, one for the app-center list and one for the work space, plus the hasWorkWorld
 * flag. It is Serializable, so an instance can be stored or passed as a whole object.
 */
package com.galveza.appcenter.models;

import java.io.Serializable;

public class TabEntity implements Serializable {

    private String title;
    /**
     * selected and hasWorkWorld default to false, and textSize defaults to 0, until set; only
     * showRedPoint starts true.
     */
    private boolean selected;
    private int noticeNum=0;//应用中心首页列表消息条数
    private int workWorldNoticeNum=0;//工作空间消息条数
    private boolean hasWorkWorld;
    private float textSize;
    private String id;
    private boolean showRedPoint=true;

    public String getId() {
        return id;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getTitle() {
        return title;
    }

    public int getWorkWorldNoticeNum() {
        return workWorldNoticeNum;
    }

    public boolean isHasWorkWorld() {
        return hasWorkWorld;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setHasWorkWorld(boolean hasWorkWorld) {
        this.hasWorkWorld = hasWorkWorld;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWorkWorldNoticeNum(int workWorldNoticeNum) {
        this.workWorldNoticeNum = workWorldNoticeNum;
    }

    /**
     * Lists every field, though in a different order from the declarations.
     */
    @Override
    public String toString() {
        return "TabEntity{" +
                "title='" + title + '\'' +
                ", selected=" + selected +
                ", noticeNum=" + noticeNum +
                ", textSize=" + textSize +
                ", id='" + id + '\'' +
                ", hasWorkWorld=" + hasWorkWorld +
                ", workWorldNoticeNum=" + workWorldNoticeNum +
                ", showRedPoint=" + showRedPoint +
                '}';
    }
}
