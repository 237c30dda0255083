/*
 * Mutable record of the current selection: its type, the selected object and, for text, the start
 * and end character indexes and the selected text. Start and end begin at 0 and are set after
 * construction.
 */
package com.galveza.component.selectText.model;

/**
 * 当前选中的数据：类型 1 为文本选择（start/end 为文字下标），其他为整条消息
 */
public class SelectDataInfo {
  /** 文本选择 */
  public static final int TYPE_TEXT = 1;
  /** 整条消息 */
  public static final int TYPE_VIEW = 0;

  private int type;
  /**
   * Read together with end; SelectTextBind clamps both into the text before use, so out-of-range
   * values yield a shorter or empty selection.
   */
  private int start;
  private int end;
  private String selectContent;
  private Object data;

  public SelectDataInfo(int type, Object data) {
    this.type = type;
    this.data = data;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getEnd() {
    return end;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public String getSelectContent() {
    return selectContent;
  }

  public void setSelectContent(String selectContent) {
    this.selectContent = selectContent;
  }

  public Object getData() {
    return data;
  }
}
