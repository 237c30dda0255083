/*
 * Models one workflow instance as a mutable bean: creation and update times as text, an int
 * instance id, a string workflow id and status, a menu name and title, the steps the instance
 * currently sits at, and a list of labelled steps for the user. Each current step nests its
 * commission state and its handlers. None of these types implements Serializable, and every
 * accessor reads or writes one field with no checks.
 */
package com.galveza.qy_portal.data;

import java.util.List;

/**
 * 工作流竞争环节的Item
 */

public class WorkBenchNoTodoItem {

    private String created_at;
    /**
     * instance_id is an int while workflow_id is a String, so the two ids cannot be compared
     * directly; an unset instance_id reads as 0.
     */
    private int instance_id;
    private String instance_status;
    private String menu_name;
    private String title;
    private String update_at;
    private String workflow_id;

    /**
     * Both step lists are stored and returned by reference and stay null until set, so callers
     * must check before iterating.
     */
    private List<CurrentStepsBean> current_steps;

    private List<MyStepsBean> my_steps;

    public String getCreated_at() {
        return created_at;
    }

    public List<CurrentStepsBean> getCurrent_steps() {
        return current_steps;
    }

    public int getInstance_id() {
        return instance_id;
    }

    public String getInstance_status() {
        return instance_status;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public List<MyStepsBean> getMy_steps() {
        return my_steps;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrent_steps(List<CurrentStepsBean> current_steps) {
        this.current_steps = current_steps;
    }

    public void setInstance_id(int instance_id) {
        this.instance_id = instance_id;
    }

    public void setInstance_status(String instance_status) {
        this.instance_status = instance_status;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public void setMy_steps(List<MyStepsBean> my_steps) {
        this.my_steps = my_steps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setWorkflow_id(String workflow_id) {
        this.workflow_id = workflow_id;
    }

    /**
     * Static nested class, so instances are created without an outer WorkBenchNoTodoItem.
     */
    public static class CurrentStepsBean {

        private ComissionedToBean comissioned_to;
        /**
         * node_id is an int and step_id is a String, and nothing here checks or links them.
         */
        private int node_id;
        private String step_id;
        private String step_title;
        /**
         * The element type is unspecified (List<?>), so reading an element gives only Object,
         * which callers must check and cast, and nothing but null can be added through this
         * reference.
         */
        private List<?> deadline;

        private List<StepHandlersBean> step_handlers;

        public ComissionedToBean getComissioned_to() {
            return comissioned_to;
        }

        public int getNode_id() {
            return node_id;
        }

        public String getStep_id() {
            return step_id;
        }

        public String getStep_title() {
            return step_title;
        }

        public List<?> getDeadline() {
            return deadline;
        }

        public List<StepHandlersBean> getStep_handlers() {
            return step_handlers;
        }

        public void setComissioned_to(ComissionedToBean comissioned_to) {
            this.comissioned_to = comissioned_to;
        }

        public void setNode_id(int node_id) {
            this.node_id = node_id;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }

        public void setStep_title(String step_title) {
            this.step_title = step_title;
        }

        public void setDeadline(List<?> deadline) {
            this.deadline = deadline;
        }

        public void setStep_handlers(List<StepHandlersBean> step_handlers) {
            this.step_handlers = step_handlers;
        }

        /**
         * Two booleans that both read as false until set, so an unset commission state cannot be
         * told apart from an explicit false.
         */
        public static class ComissionedToBean {
            private boolean is_comissioned_me;
            private boolean status;

            public boolean isIs_comissioned_me() {
                return is_comissioned_me;
            }

            public boolean isStatus() {
                return status;
            }

            public void setIs_comissioned_me(boolean is_comissioned_me) {
                this.is_comissioned_me = is_comissioned_me;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }

        /**
         * Each handler is a name and id pair, and a step may list any number of handlers,
         * including none or a null list.
         */
        public static class StepHandlersBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }

    /**
     * step_id here is a String like CurrentStepsBean.step_id, but no code here matches a
     * MyStepsBean to a current step.
     */
    public static class MyStepsBean {
        private String label;
        private String step_id;

        public String getLabel() {
            return label;
        }

        public String getStep_id() {
            return step_id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStep_id(String step_id) {
            this.step_id = step_id;
        }
    }
}
