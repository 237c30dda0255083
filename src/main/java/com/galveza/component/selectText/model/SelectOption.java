/*
 * Immutable popup operation: an action number and the name shown; OnOperateListener receives the
 * clicked one.
 */
package com.galveza.component.selectText.model;

/**
 * 选择弹窗中的一个操作：类型（动作编号）和显示名称
 */
public class SelectOption {
  private final int type;
  private final String name;

  public SelectOption(int type, String name) {
    this.type = type;
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }
}
