/*
 * Callback asking for another page, given the current page number and page size.
 */
package com.galveza.component_chat.listener;

public interface LoadMoreListener {
    void loadMore(int curPage, int pageSize);
}
