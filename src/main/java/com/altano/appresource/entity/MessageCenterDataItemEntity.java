/*
 * Holds one message-center entry as mapped by fastjson: each annotated field names the JSON key it
 * is read from and written to. Most values are kept as raw Strings, so parsing dates, prices or
 * structured content is left to callers. Three fields carry no annotation and so have no declared
 * key: a checkbox flag, a selection flag and a workflow start time. AppConfig is a small inner
 * holder for before and after string lists.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MessageCenterDataItemEntity implements Serializable {


    @JSONField(name = "module_title")
    private String module_title;
    @JSONField(name = "action_title")
    private String action_title;
    /**
     * The key comment_content differs from the field name commentContent; match JSON by the
     * annotation, not by the field name.
     */
    @JSONField(name = "comment_content")
    private String commentContent;
    @JSONField(name = "new_user")
    private String new_user;
    @JSONField(name = "new_user_name")
    private String new_user_name;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "node_key")
    private String node_key;
    @JSONField(name = "app_key")
    private String app_key;
    /**
     * Ints such as count read 0 when the key is absent, so zero and missing cannot be told apart.
     */
    @JSONField(name = "count")
    private int count;
    /**
     * time, day and date are three separate String keys, and none of them is parsed or checked
     * here.
     */
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "day")
    private String day;
    @JSONField(name = "date")
    private String date;
    /**
     * trust_user and trusted_user are separate keys, each with its own _name field; keep each
     * paired with its matching name when editing.
     */
    @JSONField(name = "trust_user")
    private String trust_user;
    @JSONField(name = "trust_user_name")
    private String trust_user_name;
    @JSONField(name = "trusted_user")
    private String trusted_user;
    @JSONField(name = "trusted_user_name")
    private String trusted_user_name;
    @JSONField(name = "field_content")
    private String field_content;
    @JSONField(name = "trust_content")
    private String trust_content;
    @JSONField(name = "urge_content")
    private String urge_content;
    @JSONField(name = "field_name")
    private String field_name;
    /**
     * app, app_id, app_title and app_type are distinct keys, and app_key above is yet another
     * separate key.
     */
    @JSONField(name = "app")
    private String app;
    @JSONField(name = "app_id")
    private String app_id;
    @JSONField(name = "app_title")
    private String app_title;
    @JSONField(name = "app_type")
    private String app_type;
    @JSONField(name = "body")
    private String body;

    /**
     * nodeStatus, monitor, beMonitor and monitorApp use camel-case keys unlike the snake_case keys
     * around them, so the annotation text must match that case exactly.
     */
    @JSONField(name = "nodeStatus")
    private String nodeStatus;
    @JSONField(name = "monitor")
    private String monitor;
    @JSONField(name = "beMonitor")
    private String beMonitor;
    @JSONField(name = "monitorApp")
    private String monitorApp;
    /**
     * The app_config value is held as a plain String; no parsing into the AppConfig class happens
     * in this class.
     */
    @JSONField(name = "app_config")
    private String appConfig;
    @JSONField(name = "rule_type")
    private String rule_type;
    /**
     * created_at and created_time are two separate keys, both kept as unparsed Strings.
     */
    @JSONField(name = "created_at")
    private String created_at;
    @JSONField(name = "created_time")
    private String created_time;

    /**
     * created_by maps to a field of the same name, while created_by_id maps to the camel-case
     * field createdById.
     */
    @JSONField(name = "created_by")
    private String created_by;
    @JSONField(name = "created_by_id")
    private String createdById;

    /**
     * rule_status is numeric while rule_type is a String; an absent key leaves rule_status at 0.
     */
    @JSONField(name = "rule_status")
    private int rule_status;
    @JSONField(name = "app_part_title")
    private String app_part_title;
    /**
     * Bound to the key create_by, which is distinct from created_by above; the two must not be
     * merged when editing the mapping.
     */
    @JSONField(name = "create_by")
    private String workflowStartHandler;

    /**
     * Starts as an empty string, so getAvatar_url returns empty rather than null unless null is
     * set explicitly.
     */
    @JSONField(name = "avatar_url")
    private String avatar_url = "";

    @JSONField(name = "send_user")
    private String send_user;

    @JSONField(name = "send_user_name")
    private String send_user_name;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "user_name")
    private String user_name;

    @JSONField(name = "reason")
    private String reason;

    /**
     * Like avatar_url, starts as an empty string rather than null.
     */
    @JSONField(name = "rMsg")
    private String rMsg = "";

    /**
     * to_user and reciver are separate keys, and nothing here reconciles them.
     */
    @JSONField(name = "to_user")
    private String to_user; //目标用户

    /**
     * Price is kept as text, so no rounding or numeric parsing happens in this class.
     */
    @JSONField(name = "price")
    private String price; //消息价格

    /**
     * Numeric status, separate from the String nodeStatus and the int rule_status.
     */
    @JSONField(name = "status")
    private int status;

    /**
     * notice_type is a free String, and no set of allowed values is checked here.
     */
    @JSONField(name = "notice_type")
    private String notice_type; //类型

    private boolean checkboxStatus;
    private String workflowStartTime;
    private boolean isSelect = false;

    /**
     * The key is spelled reciver, and the annotation must keep that spelling to keep matching it.
     */
    @JSONField(name = "reciver")
    private String reciver; //消息接收者

    /**
     * link and url are two separate keys, both stored as unchecked Strings.
     */
    @JSONField(name = "link")
    private String link; //链接地址

    @JSONField(name = "node_title")
    private String node_title;

    /**
     * cc_id is read and written only through getCc_id and setCc_id near the end of the class.
     */
    @JSONField(name = "cc_id")
    private String cc_id;

    public String getAction_title() {
        return action_title;
    }

    public String getApp() {
        return app;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_part_title() {
        return app_part_title;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBeMonitor() {
        return beMonitor;
    }

    public String getBody() {
        return body;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getField_content() {
        return field_content;
    }

    public String getField_name() {
        return field_name;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getModule_title() {
        return module_title;
    }

    public String getMonitor() {
        return monitor;
    }

    public String getMonitorApp() {
        return monitorApp;
    }

    public String getNew_user() {
        return new_user;
    }

    public String getNew_user_name() {
        return new_user_name;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public String getNode_key() {
        return node_key;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public String getReciver() {
        return reciver;
    }

    public int getRule_status() {
        return rule_status;
    }

    public String getRule_type() {
        return rule_type;
    }

    public String getSend_user() {
        return send_user;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getTrust_content() {
        return trust_content;
    }

    public String getTrust_user() {
        return trust_user;
    }

    public String getTrust_user_name() {
        return trust_user_name;
    }

    public String getTrusted_user() {
        return trusted_user;
    }

    public String getTrusted_user_name() {
        return trusted_user_name;
    }

    public String getUrge_content() {
        return urge_content;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getWorkflowStartHandler() {
        return workflowStartHandler;
    }

    public String getWorkflowStartTime() {
        return workflowStartTime;
    }

    /**
     * The accessor pair uses a lower-case r after get and set, matching the field rMsg; the JSON
     * key itself is fixed by the annotation.
     */
    public String getrMsg() {
        return rMsg;
    }

    public boolean isCheckboxStatus() {
        return checkboxStatus;
    }

    /**
     * Reports the selection flag, which starts false and changes only through setSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_part_title(String app_part_title) {
        this.app_part_title = app_part_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBeMonitor(String beMonitor) {
        this.beMonitor = beMonitor;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCheckboxStatus(boolean checkboxStatus) {
        this.checkboxStatus = checkboxStatus;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setField_content(String field_content) {
        this.field_content = field_content;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setMonitorApp(String monitorApp) {
        this.monitorApp = monitorApp;
    }

    public void setNew_user(String new_user) {
        this.new_user = new_user;
    }

    public void setNew_user_name(String new_user_name) {
        this.new_user_name = new_user_name;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public void setNode_key(String node_key) {
        this.node_key = node_key;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReciver(String reciver) {
        this.reciver = reciver;
    }

    public void setRule_status(int rule_status) {
        this.rule_status = rule_status;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSend_user(String send_user) {
        this.send_user = send_user;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setTrust_content(String trust_content) {
        this.trust_content = trust_content;
    }

    public void setTrust_user(String trust_user) {
        this.trust_user = trust_user;
    }

    public void setTrust_user_name(String trust_user_name) {
        this.trust_user_name = trust_user_name;
    }

    public void setTrusted_user(String trusted_user) {
        this.trusted_user = trusted_user;
    }

    public void setTrusted_user_name(String trusted_user_name) {
        this.trusted_user_name = trusted_user_name;
    }

    public void setUrge_content(String urge_content) {
        this.urge_content = urge_content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWorkflowStartHandler(String workflowStartHandler) {
        this.workflowStartHandler = workflowStartHandler;
    }

    public void setWorkflowStartTime(String workflowStartTime) {
        this.workflowStartTime = workflowStartTime;
    }

    public void setrMsg(String rMsg) {
        this.rMsg = rMsg;
    }


    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }


    /**
     * A non-static inner class, so an instance can only be created together with an enclosing
     * MessageCenterDataItemEntity. Its lists are public fields as well as having accessors, so
     * they can be changed without going through the setters.
     */
    public class AppConfig implements Serializable {
        public List<String> before;
        public List<String> after;

        public List<String> getBefore() {
            return before;
        }

        /**
         * Stores the caller's list by reference, so later changes to that list show through
         * getBefore.
         */
        public void setBefore(List<String> before) {
            this.before = before;
        }

        public List<String> getAfter() {
            return after;
        }

        public void setAfter(List<String> after) {
            this.after = after;
        }

    }

}
