/*
 * Holds a fixed section heading for the search result list, set once in the constructor.
 */
package com.galveza.component_chat.models.search;

/**
 * 搜索结果中的分组标题（“联系人”“群组”“聊天记录”等）
 */
public class TitleItem {
  private final String title;

  public TitleItem(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
