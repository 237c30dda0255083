/*
 * Holds a role-group listing in two parts: grouped categories, each with UnGroupedBean entries as
 * its children, and a flat list of UnGroupedBean entries outside any category. The same
 * UnGroupedBean type therefore serves both as a category child and as an ungrouped entry, each
 * with a group id, name, roles string, category id and type string. The constructors start all
 * three lists empty rather than null, though the setters can replace them with null.
 */
package com.altano.appresource.entity;

import java.util.ArrayList;

public class RoleGroupBean {

    private ArrayList<GroupedBean> grouped;
    private ArrayList<UnGroupedBean> unGrouped;

    public RoleGroupBean() {
        this.grouped = new ArrayList<>();
        this.unGrouped = new ArrayList<>();
    }

    public ArrayList<GroupedBean> getGrouped() {
        return grouped;
    }

    public ArrayList<UnGroupedBean> getUnGrouped() {
        return unGrouped;
    }

    public void setGrouped(ArrayList<GroupedBean> grouped) {
        this.grouped = grouped;
    }

    public void setUnGrouped(ArrayList<UnGroupedBean> unGrouped) {
        this.unGrouped = unGrouped;
    }

    /**
     * A category with an id, a name and a type string, whose children list is empty on
     * construction.
     */
    public static class GroupedBean {
        private String categoryId;
        private String categoryName;
        private String type;
        private ArrayList<UnGroupedBean> children;

        public GroupedBean() {
            this.children = new ArrayList<>();
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public ArrayList<UnGroupedBean> getChildren() {
            return children;
        }

        public String getType() {
            return type;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setChildren(ArrayList<UnGroupedBean> children) {
            this.children = children;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * No constructor is declared, so every field starts null until set.
     */
    public static class UnGroupedBean {

        private String categoryId;
        private String group_id;
        private String group_name;
        private String roles;
        private String type;

        public String getCategoryId() {
            return categoryId;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getRoles() {
            return roles;
        }

        public String getType() {
            return type;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setRoles(String roles) {
            this.roles = roles;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
