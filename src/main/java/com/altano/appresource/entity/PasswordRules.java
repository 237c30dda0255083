/*
 * Holds one password-rule record as plain mutable properties: counts and flags as ints, and
 * identifiers, timestamps, a custom regular expression and list-like values as Strings. There are
 * no JSONField annotations, so any JSON binding goes by the property names that the getters and
 * setters give, for example getCountLeast to "countLeast". Nothing here validates the values or
 * applies the rule; the class only stores what it is given.
 */
package com.altano.appresource.entity;

public class PasswordRules {

  private String createTime;
  /**
   * countLeast and forceModify are ints, so a value that is never set reads as 0.
   */
  private int countLeast;
  private String enterpriseId;
  private String involveAll;
  private int forceModify;
  /**
   * The pattern is kept as text and is never compiled or checked in this class.
   */
  private String customRegex;
  private int id;
  private String updateTime;
  /**
   * excludeArray and usualList are single Strings, not lists; nothing here splits them into items.
   */
  private String excludeArray;
  private String usualList;
  private String opUserId;
  private String involveLeastOne;
  /**
   * ruleType is a plain int with no range enforced by this class.
   */
  private int ruleType;

  public String getCreateTime() {
    return createTime;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public int getCountLeast() {
    return countLeast;
  }

  public void setCountLeast(int countLeast) {
    this.countLeast = countLeast;
  }

  public String getEnterpriseId() {
    return enterpriseId;
  }

  public void setEnterpriseId(String enterpriseId) {
    this.enterpriseId = enterpriseId;
  }

  public String getInvolveAll() {
    return involveAll;
  }

  public void setInvolveAll(String involveAll) {
    this.involveAll = involveAll;
  }

  public int getForceModify() {
    return forceModify;
  }

  public void setForceModify(int forceModify) {
    this.forceModify = forceModify;
  }

  public String getCustomRegex() {
    return customRegex;
  }

  public void setCustomRegex(String customRegex) {
    this.customRegex = customRegex;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public String getExcludeArray() {
    return excludeArray;
  }

  public void setExcludeArray(String excludeArray) {
    this.excludeArray = excludeArray;
  }

  public String getUsualList() {
    return usualList;
  }

  public void setUsualList(String usualList) {
    this.usualList = usualList;
  }

  public String getOpUserId() {
    return opUserId;
  }

  public void setOpUserId(String opUserId) {
    this.opUserId = opUserId;
  }

  public String getInvolveLeastOne() {
    return involveLeastOne;
  }

  public void setInvolveLeastOne(String involveLeastOne) {
    this.involveLeastOne = involveLeastOne;
  }

  public int getRuleType() {
    return ruleType;
  }

  public void setRuleType(int ruleType) {
    this.ruleType = ruleType;
  }
}
