package com.altano.coreflow.history.filter;

// 历史记录筛选项的回调接口
public interface HistoryFilterListener {
}
