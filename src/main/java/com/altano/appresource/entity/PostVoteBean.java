/*
 * Holds a survey id, a list of aim strings, a leave message and a group id as a plain mutable
 * bean; with no JSON annotations, any serialiser uses property names such as surveyId.
 */
package com.altano.appresource.entity;

import java.util.List;

public class PostVoteBean {

  private int surveyId;
  /**
   * aims starts null, not as an empty list.
   */
  private List<String> aims;
  private String leaveMessage;
  private String groupId;

  public List<String> getAims() {
    return aims;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getLeaveMessage() {
    return leaveMessage;
  }

  public int getSurveyId() {
    return surveyId;
  }

  public void setAims(List<String> aims) {
    this.aims = aims;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public void setLeaveMessage(String leaveMessage) {
    this.leaveMessage = leaveMessage;
  }

  public void setSurveyId(int surveyId) {
    this.surveyId = surveyId;
  }
}
