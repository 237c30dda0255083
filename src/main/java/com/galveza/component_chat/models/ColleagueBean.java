/*
 * Holds data for a colleague list: a list of recent members, and all users grouped into lettered
 * sections, each with its letter, a count and its members.
 */
package com.galveza.component_chat.models;

import com.galveza.organizationstructure.models.AtMemberBean;

import java.util.List;

public class ColleagueBean {

    public static final int EMPTY_VIEW_TYPE = -1;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<AllUserBean> allUsers;
    private List<AtMemberBean.MemberBean> recent;

    public List<AllUserBean> getAllUsers() {
        return allUsers;
    }

    public List<AtMemberBean.MemberBean> getRecent() {
        return recent;
    }

    public void setAllUsers(List<AllUserBean> allUsers) {
        this.allUsers = allUsers;
    }

    public void setRecent(List<AtMemberBean.MemberBean> recent) {
        this.recent = recent;
    }


    /**
     * One lettered section. count is stored as given, and nothing here keeps it equal to the size
     * of list.
     */
    public static class AllUserBean {

        private int count;
        private String letter;
        private List<AtMemberBean.MemberBean> list;

        public int getCount() {
            return count;
        }

        public String getLetter() {
            return letter;
        }

        public List<AtMemberBean.MemberBean> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public void setList(List<AtMemberBean.MemberBean> list) {
            this.list = list;
        }
    }

}
