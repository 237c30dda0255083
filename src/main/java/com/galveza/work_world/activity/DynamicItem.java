/*
 * Plain data holder with no behaviour; readers choose which field to use from viewType.
 */
package com.galveza.work_world.activity;

import com.galveza.db.entity.PostItem;

/**
 * One row of the personal timeline: a year header (viewType 0, year set) or a post (viewType 2,
 * postItem set).
 */
public class DynamicItem {
    public int viewType;
    public String year;
    public PostItem postItem;
}
