/*
 * Holds the details of one vote or survey as plain fields with getters and setters, and no logic.
 * The top-level fields describe the survey itself. list holds its questions as ListBean, each with
 * an option list of OptionBean and a checked list of integers. joinList holds entries as
 * JoinListBean, each with a user id, an avatar and a time.
 */
package com.galveza.component_chat.models;

import java.util.List;

public class VoteDetailBean {


    /**
     * anonymous, like hasVote, showDel and status, is a raw int that this class never interprets,
     * so callers decide what each value means.
     */
    private int anonymous;
    private String avatar;
    /**
     * Times are plain strings; this class does no parsing and no time zone handling.
     */
    private String createTime;

    private String creator;
    /**
     * creator and creatorName are separate strings; setting one does not update the other.
     */
    private String creatorName;
    private String desc;

    private String endTime;//投票截止时间
    private int hasVote;//是否投票过
    private int showDel;
    private int status;

    /**
     * A plain int, so an id that was never set reads as 0.
     */
    private int surveyId;
    private String name;

    /**
     * Not initialized, so list and joinList are null until set; the getters return the stored list
     * itself, so changes made through it change this bean.
     */
    private List<ListBean> list;

    /**
     * joinList is independent of the per-question lists; nothing here links a join entry to the
     * options that were chosen.
     */
    private List<JoinListBean> joinList;

    public int getAnonymous() {
        return anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getHasVote() {
        return hasVote;
    }

    public List<JoinListBean> getJoinList() {
        return joinList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getShowDel() {
        return showDel;
    }

    public int getStatus() {
        return status;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasVote(int hasVote) {
        this.hasVote = hasVote;
    }

    public void setJoinList(List<JoinListBean> joinList) {
        this.joinList = joinList;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowDel(int showDel) {
        this.showDel = showDel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * A static nested class, so instances need no enclosing VoteDetailBean.
     */
    public static class ListBean {

        private int maxSelect;
        private int num;
        private int questionId;
        private String title;
        private String type;
        /**
         * Boxed integers, so entries must be compared with equals rather than ==; the list is null
         * until set.
         */
        private List<Integer> checked;

        /**
         * The options of this question; null until set.
         */
        private List<OptionBean> option;

        public List<Integer> getChecked() {
            return checked;
        }

        public int getMaxSelect() {
            return maxSelect;
        }

        public int getNum() {
            return num;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public int getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setChecked(List<Integer> checked) {
            this.checked = checked;
        }

        public void setMaxSelect(int maxSelect) {
            this.maxSelect = maxSelect;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Also static nested, so options can exist apart from a question object.
         */
        public static class OptionBean {
            /**
             * fid and num are plain ints and read as 0 when never set.
             */
            private int fid;
            private String imgThumbUrl;
            private String imgUrl;
            private int num;
            /**
             * Boxed, unlike fid and num, so it can be null; unboxing a null value into an int
             * would throw.
             */
            private Integer optionId;
            private String title;

            public int getFid() {
                return fid;
            }

            public String getImgThumbUrl() {
                return imgThumbUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getNum() {
                return num;
            }

            public Integer getOptionId() {
                return optionId;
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

            public void setNum(int num) {
                this.num = num;
            }

            public void setOptionId(Integer optionId) {
                this.optionId = optionId;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * An entry of joinList holding a user id, an avatar and a creation time string, with no name
     * field.
     */
    public static class JoinListBean {
        private String avatar;
        private String createTime;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
