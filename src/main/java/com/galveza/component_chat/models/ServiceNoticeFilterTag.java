/*
 * Holds one notice filter as a Serializable bean: its name, the notice types it covers, the
 * enterprise entries it applies to, and its owner, status and timestamps. Two helpers reshape
 * stored values into fastjson arrays. getEntIdsString turns the entId beans into JSON array text
 * of their IDs, and getNoticeTypeJsonArray turns the JSON text in noticeType into a flat array of
 * app names.
 */
package com.galveza.component_chat.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ServiceNoticeFilterTag implements Serializable {

    public static final String TAG_ALL = "all";

    private String id;
    private String filterName;  // 过滤申请类型 (普通企业自定义类型、常用、全部等)
    /**
     * JSON array text; getNoticeTypeJsonArray shows the element shapes it accepts.
     */
    private String noticeType;
    private String from;
    private String userId;      // 用户 ID
    private String status;      // 状态
    private String createdTime; // 创建时间
    private List<EntIdBean> entId;
    private String updatedAt;
    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<EntIdBean> getEntId() {
        return entId;
    }

    /**
     * Returns "" for a null list, "[]" for an empty one, and otherwise the IDs in list order. For
     * example, beans with IDs "e1" and "e2" give ["e1","e2"], and a bean with a null ID adds null.
     */
    public String getEntIdsString() {
        if (entId == null) return "";

        JSONArray array = new JSONArray();
        for (EntIdBean entSts : entId) {
            array.add(entSts.getEntId());
        }
        return array.toJSONString();
    }

    public String getFilterName() {
        return filterName;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getNoticeType() {
        return noticeType;
    }

    /**
     * Each element is either an object, whose "app" string is taken, or a plain value, kept as its
     * string form. For example, [{"app":"a1"},"b2"] gives ["a1","b2"]. When getJSONObject cannot
     * return an element as an object it throws, and the catch adds that element's string instead;
     * an object without "app" adds null.
     */
    public JSONArray getNoticeTypeJsonArray() {
        JSONArray convertedArray = new JSONArray();
        JSONArray originalArray = JSON.parseArray(noticeType);
        for (int i = 0; i < originalArray.size(); i++) {
            try {
                JSONObject jsonObject = originalArray.getJSONObject(i);
                convertedArray.add(jsonObject.getString("app"));
            } catch (Exception ex) {
                convertedArray.add(originalArray.getString(i));
            }
        }
        return convertedArray;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEntId(List<EntIdBean> entId) {
        this.entId = entId;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Pairs an enterprise ID with its name; getEntIdsString reads only the ID.
     */
    public static class EntIdBean implements Serializable {

        private String entId;
        private String entName;

        public String getEntId() {
            return entId;
        }

        public String getEntName() {
            return entName;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }
    }
}
