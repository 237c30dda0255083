/*
 * Data holder for one history entry: handler fields, creation and finish times, type, method, a
 * list of earlier handlers and a list of OperateBean records. Each OperateBean describes one
 * operation, with from and to sides, modifier, message, copied users and a list of DataBean
 * entries. Each DataBean pairs a field's old value with its new one, all as strings.
 */
package com.altano.coreflow.workflow.model;

import java.util.ArrayList;
import java.util.List;

public class FlowHistory {

    /**
     * These string fields start as null, unlike the "" defaults in OperateBean.
     */
    private String title;
    private String handler;
    private String created_at;
    private String type;
    private String method;
    private String handler_name;

    private String finished_at;
    /**
     * history_handlers and operate start as empty lists, so their getters return a non-null list
     * unless a setter was given null.
     */
    private List<String> history_handlers = new ArrayList<>();

    private List<OperateBean> operate = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getHandler() {
        return handler;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }

    public String getHandler_name() {
        return handler_name;
    }

    public String getFinished_at() {
        return finished_at;
    }

    public List<String> getHistory_handlers() {
        return history_handlers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setHandler_name(String handler_name) {
        this.handler_name = handler_name;
    }

    public void setFinished_at(String finished_at) {
        this.finished_at = finished_at;
    }

    /**
     * This replaces the list reference instead of copying into it; passing null makes the getter
     * return null.
     */
    public void setHistory_handlers(List<String> history_handlers) {
        this.history_handlers = history_handlers;
    }

    public List<OperateBean> getOperate() {
        return operate;
    }

    public void setOperate(List<OperateBean> operate) {
        this.operate = operate;
    }

    /**
     * Every string defaults to "" except extendInfo, which stays null until set; data and ccUser
     * start as empty lists.
     */
    public  static class OperateBean {
        private String agentName ="";          //代理人
        private String status = "";
        private String handler_name = "";      //当前节点的处理人
        private String handler = "";           //当前节点的处理人Id
        private String modifier = "";
        private String modifier_id = "";
        private String last_modified = "";
        private String message = "";
        /**
         * The ids from and to pair with from_name and to_name; from_node is a separate string and
         * has no to-side counterpart here.
         */
        private String from = "";
        private String to = "";
        private String from_name = "";
        private String to_name = "";
        private String from_node = "";
        private String extendInfo;             //扩展属性

        /**
         * The getters return these lists themselves, so adding to them changes this bean.
         */
        private List<DataBean> data = new ArrayList<>();
        private List<String> ccUser = new ArrayList<String>();  //抄送人

        public String getAgentName() {
            return agentName;
        }
        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getExtendInfo() {
            return extendInfo;
        }
        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public String getStatus() {
            return status;
        }

        public String getHandler_name() {
            return handler_name;
        }

        public String getHandler() {
            return handler;
        }

        public String getModifier() {
            return modifier;
        }

        public String getModifier_id() {
            return modifier_id;
        }

        public String getLast_modified() {
            return last_modified;
        }

        public String getMessage() {
            return message;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getFrom_name() {
            return from_name;
        }

        public String getTo_name() {
            return to_name;
        }

        public String getFrom_node() {
            return from_node;
        }

        public List<DataBean> getData() {
            return data;
        }

        public List<String> getCcUser() {
            return ccUser;
        }

        /**
         * The setters accept null and replace the "" default, so a field read after setting null
         * is null.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setHandler_name(String handler_name) {
            this.handler_name = handler_name;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setModifier_id(String modifier_id) {
            this.modifier_id = modifier_id;
        }

        public void setLast_modified(String last_modified) {
            this.last_modified = last_modified;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public void setTo_name(String to_name) {
            this.to_name = to_name;
        }

        public void setFrom_node(String from_node) {
            this.from_node = from_node;
        }

        /**
         * This swaps the list reference; a null here makes getData return null.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Same as setData: a null here makes getCcUser return null.
         */
        public void setCcUser(List<String> ccUser) {
            this.ccUser = ccUser;
        }
    }


    /**
     * One field change: field id, name and type plus the old and new value as strings, all null
     * until set.
     */
    public static class DataBean {

        private String fieldId;
        private String newValue;
        private String field_name;
        private String field_type;
        private String oldValue;

        public String getFieldId() {
            return fieldId;
        }

        public String getNewValue() {
            return newValue;
        }

        public String getField_name() {
            return field_name;
        }

        public String getField_type() {
            return field_type;
        }

        public String getOldValue() {
            return oldValue;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public void setNewValue(String newValue) {
            this.newValue = newValue;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }


        public void setOldValue(String oldValue) {
            this.oldValue = oldValue;
        }
    }
}
