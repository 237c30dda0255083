/*
 * Holds a status, a content and an error code as three strings. The constructors write the fields
 * directly, while every getter and setter instead passes the bean, and for setters the new value,
 * to a static call on the imported SDK class, each with its own fixed negative selector.
 */
package com.quatatro.zgj;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

public class BleBean {

  private String status;

  private String content;

  private String errorCode;


  /**
   * Leaves all three fields at their default of null.
   */
  public BleBean() {

  }

  /**
   * With this form errorCode stays null.
   */
  public BleBean(String status, String content) {
    this.status = status;
    this.content = content;

  }

  public BleBean(String status, String content, String errorCode) {
    this.status = status;
    this.content = content;
    this.errorCode = errorCode;

  }

  public String getContent() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15918, this, null);
  }

  public String getErrorCode() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15917, this, null);
  }

  public String getStatus() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15920, this, null);
  }

  public void setContent(String content) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15919, this, content);
  }

  public void setErrorCode(String errorCode) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15914, this, errorCode);
  }

  public void setStatus(String status) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15913, this, status);
  }
}
