/*
 * Holds three strings: d6Code, d6Content and allContent. Only the constructor writes the fields
 * directly; each accessor passes the bean, and any new value, to the imported SDK class with a
 * fixed selector.
 */
package com.quatatro.zgj;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

public class ReceiveBean {

  private String allContent;

  public String getAllContent() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15951, this, null);
  }

  public String getD6Code() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15946, this, null);
  }

  public String getD6Content() {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15945, this, null);
  }

  public void setAllContent(String allContent) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15948, this, allContent);
  }

  public void setD6Code(String d6Code) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15947, this, d6Code);
  }

  public void setD6Content(String d6Content) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15942, this, d6Content);
  }

  /**
   * As the only constructor it removes Java's implicit no-argument one, so every new ReceiveBean
   * needs all three values up front.
   */
  public ReceiveBean(String d6Code, String d6Content,String allContent) {
    this.d6Code = d6Code;
    this.d6Content = d6Content;
    this.allContent=allContent;
  }

  /**
   * Declared after the constructor, which Java allows; they have no initializers, so only the
   * constructor's assignments give them values.
   */
  private String d6Code;
  private String d6Content;
}
