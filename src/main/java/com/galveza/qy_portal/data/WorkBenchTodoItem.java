/*
 * Holds one workbench to-do entry as plain data with get/set pairs for every field. It implements
 * Serializable, as do all its nested types, so an entry can be put into an Intent extra or a
 * Bundle. Java serialization needs every non-transient field to be serializable, which is why the
 * nested beans implement it too. The step lists reuse types nested in WorkBenchNoTodoItem, so both
 * item kinds share the same step shapes.
 */
package com.galveza.qy_portal.data;

import java.io.Serializable;
import java.util.List;

/**
 * 工作台待办条目（type 为 todo 时的工作台数据，也是应用待办 TodoAppData 的条目）
 */
public class WorkBenchTodoItem implements Serializable {

    /**
     * Primitive ids are 0 when never set, not null, so 0 cannot be told apart from a missing
     * value.
     */
    private int instance_id;
    private int node_id;
    private String workflow_id;
    private String step_id;
    private String step_title;
    private String menu_name;
    private String title;
    /**
     * Kept as the string received; no parsing happens here.
     */
    private String update_at;
    private String start_handler;
    private String real_handler;
    /**
     * May be null; callers must check it before reading the overdue flag.
     */
    private DeadlineBean deadline;
    /**
     * Starts as a non-null instance with both flags false, so getComissioned_to is non-null unless
     * the setter is given null.
     */
    private ComissionedToBean comissioned_to = new ComissionedToBean();
    /**
     * The reminder list is null, not empty, when never set.
     */
    private List<MessageBean> message;
    /**
     * Both step lists are null, not empty, when never set.
     */
    private List<WorkBenchNoTodoItem.CurrentStepsBean> current_steps;
    private List<WorkBenchNoTodoItem.MyStepsBean> my_steps;

    public int getInstance_id() {
        return instance_id;
    }

    public void setInstance_id(int instance_id) {
        this.instance_id = instance_id;
    }

    public int getNode_id() {
        return node_id;
    }

    public void setNode_id(int node_id) {
        this.node_id = node_id;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    public String getStep_id() {
        return step_id;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    public String getStep_title() {
        return step_title;
    }

    public void setStep_title(String step_title) {
        this.step_title = step_title;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getStart_handler() {
        return start_handler;
    }

    public void setStart_handler(String start_handler) {
        this.start_handler = start_handler;
    }

    public String getReal_handler() {
        return real_handler;
    }

    public void setReal_handler(String real_handler) {
        this.real_handler = real_handler;
    }

    public DeadlineBean getDeadline() {
        return deadline;
    }

    public void setDeadline(DeadlineBean deadline) {
        this.deadline = deadline;
    }

    public ComissionedToBean getComissioned_to() {
        return comissioned_to;
    }

    public void setComissioned_to(ComissionedToBean comissioned_to) {
        this.comissioned_to = comissioned_to;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public List<WorkBenchNoTodoItem.CurrentStepsBean> getCurrent_steps() {
        return current_steps;
    }

    public void setCurrent_steps(List<WorkBenchNoTodoItem.CurrentStepsBean> current_steps) {
        this.current_steps = current_steps;
    }

    public List<WorkBenchNoTodoItem.MyStepsBean> getMy_steps() {
        return my_steps;
    }

    public void setMy_steps(List<WorkBenchNoTodoItem.MyStepsBean> my_steps) {
        this.my_steps = my_steps;
    }

    /** 超时信息：是否已超时及提示文字 */
    public static class DeadlineBean implements Serializable {
        /**
         * False when never set, so a missing value reads as not overdue.
         */
        private boolean is_chaoshi;
        private String chaoshi_text;

        public boolean isIs_chaoshi() {
            return is_chaoshi;
        }

        public void setIs_chaoshi(boolean is_chaoshi) {
            this.is_chaoshi = is_chaoshi;
        }

        public String getChaoshi_text() {
            return chaoshi_text;
        }

        public void setChaoshi_text(String chaoshi_text) {
            this.chaoshi_text = chaoshi_text;
        }
    }

    /** 委托：是否委托、是否委托给我 */
    public static class ComissionedToBean implements Serializable {
        private boolean status;
        /**
         * Both flags default to false when never set.
         */
        private boolean is_comissioned_me;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public boolean isIs_comissioned_me() {
            return is_comissioned_me;
        }

        public void setIs_comissioned_me(boolean is_comissioned_me) {
            this.is_comissioned_me = is_comissioned_me;
        }
    }

    /** 催办消息 */
    public static class MessageBean implements Serializable {
        private String sender_name;
        private String msg;

        public String getSender_name() {
            return sender_name;
        }

        public void setSender_name(String sender_name) {
            this.sender_name = sender_name;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
