/*
 * Holds a fixed type and label for a "see more" row of the search results; both are set once in
 * the constructor.
 */
package com.galveza.component_chat.models.search;

/**
 * 搜索结果分组下的“查看更多”：type 为它打开的分类（1 联系人，2 群组，3 聊天记录，4 组织群，5 功能）
 */
public class MoreItem {
  private final int type;
  private final String title;

  public MoreItem(int type, String title) {
    this.type = type;
    this.title = title;
  }

  public int getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }
}
