/*
 * Describes one row of an access list, with the row kind in type and the data it shows.
 */
package com.altano.coreflow.info.model;

public class InfoAccessModel {

    // 0 标题
    public static final int TYPE_TITLE = 0;
    // 1 有权限的人横向列表
    public static final int TYPE_GALLERY = 1;
    // 2 更多的人
    public static final int TYPE_GALLERY_MORE = 2;

    /**
     * -1 matches none of the three TYPE_ constants, so a row whose type was never set fits no row
     * kind.
     */
    private int type = -1;

    public InfoAccess getInfoAccess() {
        return infoAccess;
    }

    public void setInfoAccess(InfoAccess infoAccess) {
        this.infoAccess = infoAccess;
    }

    /**
     * The access group a row belongs to. It is null until setInfoAccess is called.
     */
    private InfoAccess infoAccess;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    // 用户名 标题
    private int title;
    /**
     * Name and user id of the single person a row represents.
     */
    private String name;
    private String userId;

    public String getName() {
        return name;
    }

    public int getTitle() {
        return title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
