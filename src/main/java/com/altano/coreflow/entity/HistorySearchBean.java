/*
 * Plain data holder filled from the history search response; tableId and filter are stored as
 * given, and filter stays null when the response carries no rules, which HistoryActivity checks
 * before copying it.
 */
package com.altano.coreflow.entity;

import java.util.List;

/**
 * Result of the history search config (historysearch): the table the history belongs to and the
 * filter rules the history filter page offers.
 */
public class HistorySearchBean {
    private String tableId;
    private List<HistoryFilterBean> filter;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<HistoryFilterBean> getFilter() {
        return filter;
    }

    public void setFilter(List<HistoryFilterBean> filter) {
        this.filter = filter;
    }
}
