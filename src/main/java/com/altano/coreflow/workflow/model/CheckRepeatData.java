/*
 * Data holder for one page of results: the next page number, a total count and a list of
 * RepeatData entries. Each entry carries a float score, text, owner, title, a raw creation-time
 * string, an instance id and two string lists.
 */
package com.altano.coreflow.workflow.model;

import java.util.List;

public class CheckRepeatData {

    /**
     * The int fields default to 0 and list defaults to null until set, so callers should expect a
     * null list on an empty object.
     */
    private int next_page;
    private int total_num;
    private List<RepeatData> list;

    public List<RepeatData> getList() {
        return list;
    }

    public int getNext_page() {
        return next_page;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setList(List<RepeatData> list) {
        this.list = list;
    }

    public void setNext_page(int next_page) {
        this.next_page = next_page;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    /**
     * One result entry; created_at is kept as a plain string and is not parsed here.
     */
    public static class RepeatData {
        private float score;
        private String text;
        private String owner;
        private String title;
        /**
         * duplicate and crumbs are returned as the stored lists, without copying, and stay null
         * until set.
         */
        private List<String> duplicate;
        private String created_at;
        private String instance_id;
        private List<String> crumbs;

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getCrumbs() {
            return crumbs;
        }

        public List<String> getDuplicate() {
            return duplicate;
        }

        public String getInstance_id() {
            return instance_id;
        }

        public String getOwner() {
            return owner;
        }

        public float getScore() {
            return score;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCrumbs(List<String> crumbs) {
            this.crumbs = crumbs;
        }

        public void setDuplicate(List<String> duplicate) {
            this.duplicate = duplicate;
        }

        public void setInstance_id(String instance_id) {
            this.instance_id = instance_id;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
