/*
 * Holds one group hit of a search as plain fields. fastjson fills them through the names given in
 * each JSONField annotation.
 */
package com.galveza.component_chat.models.search;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 搜索到的群组：群 id、名称、头像、所属企业，以及按成员名匹配时的成员名
 */
public class GroupItem {
  /**
   * Each JSONField name pins the JSON key, so renaming the field or its accessors does not change
   * the key it reads.
   */
  @JSONField(name = "groupId")
  private String groupId;
  @JSONField(name = "groupName")
  private String groupName;
  @JSONField(name = "groupAvatar")
  private String groupAvatar;
  @JSONField(name = "entName")
  private String entName;
  /**
   * This field uses the snake-case key real_name, unlike the camel-case group keys, and its
   * accessors getReal_name and setReal_name keep that spelling.
   */
  @JSONField(name = "real_name")
  private String real_name;

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getGroupAvatar() {
    return groupAvatar;
  }

  public void setGroupAvatar(String groupAvatar) {
    this.groupAvatar = groupAvatar;
  }

  public String getEntName() {
    return entName;
  }

  public void setEntName(String entName) {
    this.entName = entName;
  }

  public String getReal_name() {
    return real_name;
  }

  public void setReal_name(String real_name) {
    this.real_name = real_name;
  }
}
