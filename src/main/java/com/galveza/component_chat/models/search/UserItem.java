/*
 * Fastjson-bound holder for a user record, mapping the JSON keys real_name, mainJobName, avatar,
 * user_id and imUserId onto its fields.
 */
package com.galveza.component_chat.models.search;

import com.alibaba.fastjson.annotation.JSONField;

public class UserItem {



  @JSONField(name = "real_name")
  private String realName;

  /**
   * The JSON key mainJobName fills mainJob, and imUserId below fills imId. Renaming a field leaves
   * the wire key unchanged; only editing the annotation changes it.
   */
  @JSONField(name = "mainJobName")
  private String mainJob;

  @JSONField(name = "avatar")
  private String avatar;

  @JSONField(name = "user_id")
  private String userId;

  @JSONField(name = "imUserId")
  private String imId;

  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  public String getMainJob() {
    return mainJob;
  }

  public void setMainJob(String mainJob) {
    this.mainJob = mainJob;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getImId() {
    return imId;
  }

  public void setImId(String imId) {
    this.imId = imId;
  }
}
