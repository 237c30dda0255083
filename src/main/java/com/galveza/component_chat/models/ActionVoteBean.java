/*
 * Serializable payload of answers to one survey in a group; each VotesBean pairs a question id
 * with the ids of the chosen options.
 */
package com.galveza.component_chat.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionVoteBean implements Serializable{

    private String groupId;
    private int surveyId;
    private List<VotesBean> votes;

    public ActionVoteBean(String groupId, int surveyId) {
        this.groupId = groupId;
        this.surveyId = surveyId;
        // Starts as an empty list, so votes can be added without a null check.
        votes = new ArrayList<>();
    }

    public String getGroupId() {
        return groupId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public List<VotesBean> getVotes() {
        return votes;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSurveyId(int surveyId) {
        this.surveyId = surveyId;
    }

    public void setVotes(List<VotesBean> votes) {
        this.votes = votes;
    }

    public static class VotesBean{

        /**
         * Stays null until setOptionIds is called, because the constructor sets only the question
         * id.
         */
        private List<Integer> optionIds;
        private int questionId;

        public VotesBean(int questionId) {
            this.questionId = questionId;
        }

        public List<Integer> getOptionIds() {
            return optionIds;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setOptionIds(List<Integer> optionIds) {
            this.optionIds = optionIds;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }
    }

}
