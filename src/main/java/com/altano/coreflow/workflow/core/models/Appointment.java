/*
 * Plain data holders with getters and setters only. The getters return the stored references
 * unchanged, and an unset field is null.
 */
package com.altano.coreflow.workflow.core.models;

import java.util.List;

/**
 * One appointment (任职) of a member as the org field reads it from the "appoint" JSON array:
 * its id, its name and the chain of departments it sits in (top first). The "role" array of the
 * same answer is read as {@link BaseUserBean}s.
 */
public class Appointment {

    /**
     * The org field's default callback calls equals on this id, so an appointment given to it must
     * have a non-null id.
     */
    private String id;
    private String name;
    /**
     * getDepartment returns this same list object, so a change made through the getter alters the
     * appointment; the list is null until set.
     */
    private List<BaseUserBean> department;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaseUserBean> getDepartment() {
        return department;
    }

    public void setDepartment(List<BaseUserBean> department) {
        this.department = department;
    }

    /**
     * An id and a name: a department of an appointment, or a role.
     */
    public static class BaseUserBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
