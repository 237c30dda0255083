/*
 * Plain holder for one history entry: who made the change (id, name, avatar), when, through which
 * channel, at which node, with what operation type and status, plus a tag title and a title. Every
 * field is a string with matching getters and setters and no validation. is_history_field is also
 * kept as text rather than a boolean, so callers compare its string value.
 */
package com.altano.coreflow.entity;

public class HistoryBean {


    /**
     * Getter and setter names follow the field names exactly, underscores included, so renaming a
     * field renames its accessors.
     */
    private String avatar;
    private String channel;
    /**
     * Stored as text and never parsed in this class.
     */
    private String date;
    private String history_id;
    private String is_history_field;
    private String modifier_id;

    private String modifier_name;
    private String node_name;
    private String operate_type;
    private String status;


    private String tag_title;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getChannel() {
        return channel;
    }

    public String getDate() {
        return date;
    }

    public String getHistory_id() {
        return history_id;
    }

    public String getIs_history_field() {
        return is_history_field;
    }

    public String getModifier_id() {
        return modifier_id;
    }

    public String getModifier_name() {
        return modifier_name;
    }

    public String getNode_name() {
        return node_name;
    }

    public String getOperate_type() {
        return operate_type;
    }

    public String getStatus() {
        return status;
    }

    public String getTag_title() {
        return tag_title;
    }

    public String getTitle() {
        return title;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public void setIs_history_field(String is_history_field) {
        this.is_history_field = is_history_field;
    }

    public void setModifier_id(String modifier_id) {
        this.modifier_id = modifier_id;
    }

    public void setModifier_name(String modifier_name) {
        this.modifier_name = modifier_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
