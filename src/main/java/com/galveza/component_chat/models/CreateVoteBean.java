/*
 * Models a vote being composed for a group. It has header fields for name, description, end time,
 * reminder and anonymity, plus a list of questions, each a ListBean with a type, a maximum
 * selection and its options. The constructors fill defaults: empty strings and anonymous 0 for a
 * new vote, and two blank options for each new question. Fields marked serialize = false stay on
 * the object but are left out when fastjson serializes it.
 */
package com.galveza.component_chat.models;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateVoteBean implements Serializable {

    private String name;
    private String desc;
    private String endTime;
    private String expireRemind;
    private int anonymous;
    private String groupId;
    private List<ListBean> list;

    /**
     * groupId is the only value taken from the caller; list starts empty rather than null, so
     * questions can be added at once.
     */
    public CreateVoteBean(String groupId) {
        this.name = "";
        this.desc = "";
        this.endTime = "";
        this.expireRemind = "";
        this.anonymous = 0;
        this.groupId = groupId;
        this.list = new ArrayList<>();
    }

    public int getAnonymous() {
        return anonymous;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpireRemind() {
        return expireRemind;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpireRemind(String expireRemind) {
        this.expireRemind = expireRemind;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ListBean implements Serializable {
        private String title;
        private String type;
        private int maxSelect;
        /**
         * The text form of maxSelect; it is excluded from JSON output, so only the integer
         * maxSelect is serialized.
         */
        @JSONField(serialize = false)
        private String maxSelectStr;
        private List<OptionBean> option;

        /**
         * Starts with type "single", maxSelect 0 and two empty options.
         */
        public ListBean() {
            this.type = "single";
            this.maxSelect = 0;
            this.maxSelectStr = "";
            this.option = new ArrayList<>();
            this.option.add(new OptionBean());
            this.option.add(new OptionBean());
        }

        public int getMaxSelect() {
            return maxSelect;
        }

        public String getMaxSelectStr() {
            return maxSelectStr;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        /**
         * Sets the number directly without changing maxSelectStr, so the two values can differ
         * afterwards.
         */
        public void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        /**
         * Keeps maxSelect in step with the text. "3" sets 3, while empty, null or unparseable text
         * such as "abc" sets 0, and maxSelectStr still stores the text as given.
         */
        public void setMaxSelectStr(String maxSelectStr) {
            try {
                if (TextUtils.isEmpty(maxSelectStr)) {
                    this.maxSelect = 0;
                } else {
                    this.maxSelect = Integer.parseInt(maxSelectStr);
                }
            } catch (Exception e) {
                this.maxSelect = 0;
                e.printStackTrace();
            }
            this.maxSelectStr = maxSelectStr;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static class OptionBean implements Serializable {
            private String title;
            private int fid;
            /**
             * Both image fields are left out of JSON output, so only title and fid are serialized
             * for an option.
             */
            @JSONField(serialize = false)
            private String imgThumbUrl;
            @JSONField(serialize = false)
            private String imgUrl;

            /**
             * imgThumbUrl is not set here, so it stays null while imgUrl starts as "".
             */
            public OptionBean() {
                this.title = "";
                this.fid = 0;
                this.imgUrl = "";
            }

            public int getFid() {
                return fid;
            }

            public String getImgThumbUrl() {
                return imgThumbUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public void setImgThumbUrl(String imgThumbUrl) {
                this.imgThumbUrl = imgThumbUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
