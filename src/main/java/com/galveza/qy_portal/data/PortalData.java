/*
 * Describes one portal page or template as a mutable bean: its identity, author and owner names,
 * text, image addresses, usage and order counts, two int flags, a boolean selection flag and the
 * list of components that make up the page. Each accessor reads or writes one field with no
 * checks. Unlike several of the other data types it does not implement Serializable.
 */
package com.galveza.qy_portal.data;

import com.galveza.qy_portal.component.BaseComponentData;

import java.util.List;

/**
 * 微门户
 */

public class PortalData {
    private String _id;
    private String userName;
    private String thumb;
    private String cover;
    private String title;
    private String desc;
    /**
     * isUse and isSystem are ints, not booleans, and no values are defined for them here; both
     * read as 0 until set.
     */
    private int isUse;
    private int isSystem;
    /**
     * A separate field from isUse: isUse() returns this boolean while getIsUse() returns the int
     * above, so the two can disagree.
     */
    private boolean use;//是否使用选择的界面
    private int usage;//使用模板的人数
    private int order;//自定义排序
    private String img;//微门户预览图
    private String createTime;
    private String author;
    /**
     * Stored and returned by reference and null until set, so callers must check before iterating.
     */
    private List<BaseComponentData> componentList;


    /**
     * The no-argument constructor leaves every String and the list null and every number 0 or
     * false.
     */
    public PortalData() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public boolean isUse() {
        return use;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<BaseComponentData> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<BaseComponentData> componentList) {
        this.componentList = componentList;
    }
}
