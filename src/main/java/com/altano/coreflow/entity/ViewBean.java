/*
 * Holds a view's basic settings: its kind, the app it belongs to, the card fields and lanes it
 * shows, its source and a link, with getters and setters only. The TYPE_ and FROM_ constants give
 * string values for type and from, but the setters accept any string and check against none of
 * them.
 */
package com.altano.coreflow.entity;

import com.altano.coreflow.info.model.board.BoardLaneBean;
import com.galveza.flowbase.model.card.CardFieldSelectBean;

import java.util.List;

/**
 * 看板列表基本信息
 */
public class ViewBean {
    public static final String TYPE_LIST = "list";
    public static final String TYPE_BOARD = "board";
    public static final String TYPE_CALENDAR = "calendar";
    public static final String TYPE_CUSTOM = "custom";
    /**
     * Unlike the TYPE_ constants, these two are not final, so any code can reassign them at
     * runtime and change what every reader sees.
     */
    public static String FROM_PLATFORM = "platform";
    public static String FROM_LINK = "link";

    private String type;
    private String appId;
    //应用类型：flow，表单id：common
    private String appType;
    private String platformType;
    /**
     * Lists are stored and returned by reference with no copy, so edits through a getter change
     * this bean; every field stays null until set.
     */
    private List<CardFieldSelectBean> fields;
    private String id;
    private List<BoardLaneBean> lanes;
    private String from;
    private String linkUrl;


    public String getAppId() {
        return appId;
    }

    public String getAppType() {
        return appType;
    }

    public List<CardFieldSelectBean> getFields() {
        return fields;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public List<BoardLaneBean> getLanes() {
        return lanes;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setFields(List<CardFieldSelectBean> fields) {
        this.fields = fields;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanes(List<BoardLaneBean> lanes) {
        this.lanes = lanes;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
