/*
 * Data model for one page of the organization tree response: dpt holds the child departments, and
 * users holds a page of user rows plus the total user count. Both lists and the users object start
 * non-null. A response missing those keys therefore still yields empty collections rather than
 * null, unless a setter is called with null.
 */
package com.galveza.organizationstructure.models;

import com.altano.appresource.entity.OrganizationStructureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the new organization tree ("result" of the contact org request, read by fastjson):
 * the child departments and a page of the department's users with their total count.
 */
public class NewOrgTreeEntity {
    private List<OrganizationStructureEntity> dpt = new ArrayList<>();
    private NewOrgTreeUser users = new NewOrgTreeUser();

    public List<OrganizationStructureEntity> getDpt() {
        return dpt;
    }

    public void setDpt(List<OrganizationStructureEntity> dpt) {
        this.dpt = dpt;
    }

    public NewOrgTreeUser getUsers() {
        return users;
    }

    public void setUsers(NewOrgTreeUser users) {
        this.users = users;
    }

    public static class NewOrgTreeUser {
        /**
         * The total number of users; it can exceed userData.size() when only one page has been
         * loaded.
         */
        private int count;
        private List<UserData> userData = new ArrayList<>();

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<UserData> getUserData() {
            return userData;
        }

        public void setUserData(List<UserData> userData) {
            this.userData = userData;
        }
    }

    /**
     * Field names use the response's snake_case keys, and the getter and setter names follow them,
     * so a JSON mapper that binds through the accessors matches them by those names.
     */
    public static class UserData {
        private String user_id;
        private String real_name;
        private String avatar;
        private String name;
        private String role_name;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }
    }
}
