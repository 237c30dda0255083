/*
 * Holds one calendar cell's date, state and display texts. getZeroBasedDate converts its month to
 * a zero-based value.
 */
package com.galveza.component.datepicker.model;

public class DateInfo {
    /**
     * 公历日期，年，月，日
     */
    public int[] date;

    /**
     * 状态
     */
    public int state;

    /**
     * 阳历日期
     */
    public String text;

    /**
     * 阴历日期
     */
    public String lunarText;

    /**
     * 节日
     */
    public String[] lunarTexts;

    public String tag;

    /**
     * 返回月份从0开始计的日期
     */
    public int[] getZeroBasedDate() {
        // Month 3 becomes 2, while year and day are copied unchanged. The date array must have at
        // least three entries.
        int[] zeroBasedDate = new int[date.length];
        zeroBasedDate[0] = date[0];
        zeroBasedDate[1] = date[1] - 1;
        zeroBasedDate[2] = date[2];
        return zeroBasedDate;
    }
}
