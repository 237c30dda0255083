/*
 * Three public string keys for card layouts: board, list and calendar.
 */
package com.galveza.flowbase.model.card;

public class CardType {
    /**
     * 版面
     */
    public static final String TYPE_BOARD = "board";
    /**
     * 列表
     */
    public static final String TYPE_LIST = "list";

    /**
     * 日历
     */
    public static final String TYPE_CALENDAR = "calendar";
}
