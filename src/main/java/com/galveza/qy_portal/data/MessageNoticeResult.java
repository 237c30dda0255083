/*
 * Describes one message notice as a Serializable bean: an id, a status code, a creation time and
 * an avatar string, plus a sender and a recipient user, an action given by key and title, and the
 * app record the notice refers to. The nested types are static, so each can be built and
 * serialized on its own without an outer instance. Accessors only read and write fields, and
 * nothing is validated or derived.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;

/**
 * Serializable message-notice record. The nested user, action and app types implement
 * Serializable as well, so an instance serializes with any of them set.
 */
public class MessageNoticeResult implements Serializable{

    private int id;

    /**
     * Sender and recipient share the MessageNoticeUser type and both stay null until set, so
     * readers must check before calling getName or getUser_id.
     */
    private MessageNoticeUser send_user;

    private MessageNoticeUser to_user;

    private MessageNoticeAction action;

    private MessageNoticeApp app;
    /**
     * Status is a raw int with no named values here; an unset status reads as 0, the same as an
     * explicit 0.
     */
    private int status;
    /**
     * Kept as text rather than a date type, with no format enforced; it is separate from
     * MessageNoticeApp.created_time, and nothing keeps the two in sync.
     */
    private String created_time;
    private String avatar;

    public int getId() {
        return id;
    }

    public MessageNoticeUser getSend_user() {
        return send_user;
    }

    public MessageNoticeUser getTo_user() {
        return to_user;
    }

    public MessageNoticeAction getAction() {
        return action;
    }

    public MessageNoticeApp getApp() {
        return app;
    }

    public int getStatus() {
        return status;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSend_user(MessageNoticeUser send_user) {
        this.send_user = send_user;
    }

    public void setTo_user(MessageNoticeUser to_user) {
        this.to_user = to_user;
    }

    public void setAction(MessageNoticeAction action) {
        this.action = action;
    }

    public void setApp(MessageNoticeApp app) {
        this.app = app;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Static nested class, so it holds no hidden reference to a MessageNoticeResult and serializes
     * independently of one.
     */
    public static class MessageNoticeUser implements Serializable {
        private String user_id;
        private String name;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs a key with a display title; both stay null until set.
     */
    public static class MessageNoticeAction implements Serializable {
        private String key;
        private String title;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Unlike the outer class and the other nested types, every String field here starts as an
     * empty string and id and count start at 0, so a freshly built app returns "" rather than null
     * from each string getter. A setter can still store null, which then comes back unchanged.
     */
    public static class MessageNoticeApp implements Serializable {
        private int id;
        /**
         * key, node_key and app_key are three separate identifiers, and nothing here derives one
         * from another.
         */
        private String key = "";
        private String node_key = "";
        private String app_key = "";
        private String type = "";
        private String title = "";
        private String link = "";
        private String created_user_id = "";
        private String created_user_name ="";
        private String created_time = "";
        private String reason = "";
        private String module_title = "";
        private String nodeStatus = "";
        /**
         * Plain counter with no bounds; a negative value set by a caller is kept as given.
         */
        private int count = 0;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getNode_key() {
            return node_key;
        }

        public String getApp_key() {
            return app_key;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public String getCreated_user_id() {
            return created_user_id;
        }

        public String getCreated_user_name() {
            return created_user_name;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getReason() {
            return reason;
        }

        public String getModule_title() {
            return module_title;
        }

        public String getNodeStatus() {
            return nodeStatus;
        }

        public int getCount() {
            return count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setNode_key(String node_key) {
            this.node_key = node_key;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setCreated_user_id(String created_user_id) {
            this.created_user_id = created_user_id;
        }

        public void setCreated_user_name(String created_user_name) {
            this.created_user_name = created_user_name;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setModule_title(String module_title) {
            this.module_title = module_title;
        }

        public void setNodeStatus(String nodeStatus) {
            this.nodeStatus = nodeStatus;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
