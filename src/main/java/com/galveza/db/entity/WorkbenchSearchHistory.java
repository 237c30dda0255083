/*
 * DBFlow model for one workbench search entry, saved in the `NewWorkbenchSearchHistory` table
 * where key is the primary key, so each keyword has at most one row.
 */
package com.galveza.db.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 工作台搜索历史
 */
public class WorkbenchSearchHistory extends BaseModel {

    public String key;//关键字
    public String type;//搜索类型
    public String searchTime;//关键字搜索时间
    public String userId;

    public WorkbenchSearchHistory() {
    }

    public WorkbenchSearchHistory(String key, String type, String searchTime, String userId) {
        this.key = key;
        this.type = type;
        this.searchTime = searchTime;
        this.userId = userId;
    }
}
