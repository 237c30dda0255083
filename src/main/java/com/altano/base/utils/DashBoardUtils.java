/*
 * Measures and lays out text for custom drawing: dp and px conversion, text width and height from
 * TextPaint, vertical baselines, line breaking against a width, and hit testing. The line-breaking
 * helpers share one scan. From a start index, they grow a substring until its measured width
 * exceeds the limit, so that the last fitting end index starts the next line. They then recurse,
 * adding a row of height lineHeightR plus a gap of marginRatio, while the rows still fit the
 * available height.
 */
package com.altano.base.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public class DashBoardUtils {

    /**
     * dip转为PX
     * @param dipValue dip值
     * @return int
     */
    public static int dip2px(Context context, float dipValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.0 gives 20.5, which
        // becomes 20.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * PX转为dip
     * @param pxValue px值
     * @return int
     */
    public static int px2dip(Context context, float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static String[] colors = {
            "#3bb9ef",
            "#dbc140",
            "#e96479",
            "#4dc6a2",
            "#ffa312",
            "#3392ea",
            "#54ba50",
            "#eb7058",
    };
    public static String getColor(int i){
        int size = colors.length;
        // Indices wrap around the eight-entry palette, so 9 gives colors[1].
        return colors[i % size];
    }

    public static float getTextWidth(String text,float textSize){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        return textPaint.measureText(text);
    }

    public static float getTextHeight(String text,float textSize){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        Rect r1 = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r1);

        return r1.height();
    }


    public static float getTextBaseLineY(String text,float textSize,float recHeight){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        Rect r1 = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r1);


        // r1.top is negative, the ascent above the baseline, so subtracting it moves from the top
        // of the centered box down to the baseline. With recHeight 100, bounds height 20 and top
        // -15, the result is 40 + 15 = 55.
        return (recHeight - r1.height()) / 2 - r1.top;

    }

    public static List<Float> getTextBaseLineYList(String text,float textSize,float recHeight,int textHeight,int row){
        List<Float> rows = new ArrayList<>();
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

        Rect r1 = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r1);
        for (int i = 0; i < row; i++) {

            // Centers a block of row lines separated by textHeight gaps. With recHeight 100, row
            // 2, line height 20, gap 10 and top -15, the block starts at 25, so the baselines are
            // 40 and 70.
            float value =  (recHeight - (row * r1.height()) - ((row - 1) * textHeight)) / 2 + (r1.height() * i) + (textHeight * i) - r1.top;

            rows.add(value);
        }

        return rows;

    }

    /**
     * lineNum counts lines already used and is incremented on entry. The result is true when the
     * remaining text finishes on this line, or when even one character does not fit, and false
     * once another line would exceed height.
     */
    public static boolean canDisplayAllText(boolean isAll, String content, float fontSize, int width,float height, float lineHeightR, float marginRatio,int currentStartIndex, int lineNum) {
        lineNum ++;
        boolean canDisplay = false;
        float contentTextWidth = DashBoardUtils.getTextWidth(content, fontSize);
        if (contentTextWidth <= width) {//可以在一行显示完
            canDisplay = true;
        } else {//要另起一行去显示
            int currentIndex = 0; // 当前索引
            // Running to length + 1 lets substring reach the end of the text; the empty first
            // substring always fits, so currentIndex is at least currentStartIndex.
            for (int i = currentStartIndex; i < content.length() + 1; i++) {
                String ss = content.substring(currentStartIndex, i);
                float currentStrWidth = DashBoardUtils.getTextWidth(ss, fontSize);
                if (currentStrWidth > width) {//如果当前的字符串宽度大于width了
                    break;
                }

                currentIndex = i; //真正的当前索引加1 代表从当前索引开始截取字符串
            }

            if (currentStartIndex == currentIndex || currentIndex == content.length()) {
                canDisplay = true;
            } else {
                // Height needed for one more line: (lineNum + 1) line heights plus lineNum
                // margins.
                float sh2 = (lineNum + 1) * lineHeightR + marginRatio * lineNum;
                if (sh2 <= height) {
                    return canDisplayAllText(isAll, content, fontSize, width, height, lineHeightR, marginRatio, currentIndex,lineNum);
                } else {
                    canDisplay = false;
                }
            }

        }

        return canDisplay;
    }


    /**
     * Returns vs when the whole text fits on one line. Otherwise sh1 grows by lineHeightR on each
     * recursion while the height needed for the next line exceeds it, and the grown sh1 is
     * returned.
     */
    public static float getNeedHeigtForDisplayAllText(float  sh1, String content, float fontSize, int width,int vs, float lineHeightR, float marginRatio,int currentStartIndex, int lineNum) {
        lineNum ++;
        float contentTextWidth = DashBoardUtils.getTextWidth(content, fontSize);
        if (contentTextWidth <= width) {//可以在一行显示完
            return  vs;
        } else {//要另起一行去显示
            int currentIndex = 0; // 当前索引
            for (int i = currentStartIndex; i < content.length() + 1; i++) {
                String ss = content.substring(currentStartIndex, i);
                float currentStrWidth = DashBoardUtils.getTextWidth(ss, fontSize);
                if (currentStrWidth > width) {//如果当前的字符串宽度大于width了
                    break;
                }

                currentIndex = i; //真正的当前索引加1 代表从当前索引开始截取字符串
            }

            if (currentStartIndex == currentIndex || currentIndex == content.length()) {
                return sh1;
            } else {
                // 当前高度不够时增加一行高度继续计算
                float sh2 = (lineNum + 1) * lineHeightR + marginRatio * lineNum;
                if (sh2 > sh1) {
                    return getNeedHeigtForDisplayAllText(sh1 + lineHeightR, content, fontSize, width,vs, lineHeightR, marginRatio, currentIndex,lineNum);
                } else {
                    return sh1;
                }
            }

        }
    }

    public static String getDisplayText(String content, float fontSize, float width) {
        String text = "";
        // A zero or negative width or font size gives an empty string, with no measuring.
        if (width <= 0.0f || fontSize <= 0.0f) return text;
        float contentTextWidth = DashBoardUtils.getTextWidth(content, fontSize);

        if (width >= contentTextWidth) {//可以在一行显示完
            text = content;
        } else {//要另起一行去显示
            String etc = "...";
            int currentIndex = 0; // 当前索引
            // Finds the longest prefix that stays under width minus the ellipsis width; the
            // ellipsis is then appended even when only a little text overflows.
            for (int i = 0; i < content.length(); i++) {
                String ss = content.substring(0, i);
                float currentStrWidth = DashBoardUtils.getTextWidth(ss, fontSize);
                if (currentStrWidth >= (width - getTextWidth(etc, fontSize))) {//如果当前的字符串宽度加上省略号字符串宽度大于等于width了
                    break;
                }

                currentIndex = i; //真正的当前索引加1 代表从当前索引开始截取字符串
            }

            text = content.substring(0, currentIndex) + etc;

        }

        return text;
    }

    /**
     * Fills rows in place, one fitting substring per line, and returns the same list. When the
     * lines run out of height, the last row is shortened with an ellipsis.
     */
    public static List<String> getDisplayText(List<String> rows, String content, float fontSize, int width,float height, float lineHeightR, float marginRatio, int index) {

            float sw =  getTextWidth(content, fontSize);
            // Measures the whole content, not the remainder from index, so this check short-cuts
            // only when the entire text fits on one line.
            if(sw < width){
                rows.add(content);
                return rows;
            }
        int currentIndex = 0; // 当前索引
        for (int i = index; i < content.length() + 1; i++) {
            String ss = content.substring(index, i);
            float currentStrWidth = DashBoardUtils.getTextWidth(ss, fontSize);
            if (currentStrWidth > width) {//如果当前的字符串宽度大于width了
                break;
            }

            currentIndex = i; //真正的当前索引加1 代表从当前索引开始截取字符串
        }


        // When not even one character fits, the rest of the text is added as a single row.
        if (index == currentIndex) {
            rows.add(content.substring(index));
            return rows;
        }else {
            rows.add(content.substring(index, currentIndex));
            if (currentIndex == content.length()) {
                return rows;
            }
        }

        // Rows that still fit the height let the recursion continue from currentIndex; it appends
        // to the same list, so its return value is not needed.
        if ( (rows.size() + 1) * lineHeightR + ( rows.size()) * marginRatio  <= height) {
             getDisplayText(rows,content, fontSize, width, height, lineHeightR, marginRatio, currentIndex);
        } else {

            String r = rows.get(rows.size() - 1);
            rows.remove(rows.size() - 1);
            rows.add(subTextWithEtcEnd(r, fontSize, width));
        }

        return rows;
    }

    public static String subTextWithEtcEnd(String content, float fontSize, float width) {
        String text = "";
        if (width <= 0.0f || fontSize <= 0.0f) return text;
        float contentTextWidth = DashBoardUtils.getTextWidth(content, fontSize);
        String etc = "...";
        float etcTextWidth = DashBoardUtils.getTextWidth(etc, fontSize);

        // Unlike getDisplayText, the ellipsis width is included up front, so text that fits only
        // without the ellipsis is still cut.
        if (contentTextWidth + etcTextWidth < width) {//可以在一行显示完
            text = content;
        } else {//要另起一行去显示

            int currentIndex = 0; // 当前索引
            for (int i = 0; i < content.length(); i++) {
                String ss = content.substring(0, i);
                float currentStrWidth = DashBoardUtils.getTextWidth(ss, fontSize);
                if (currentStrWidth >= (width - getTextWidth(etc, fontSize))) {//如果当前的字符串宽度加上省略号字符串宽度大于等于width了
                    break;
                }

                currentIndex = i; //真正的当前索引加1 代表从当前索引开始截取字符串
            }

            text = content.substring(0, currentIndex) + etc;

        }

        return text;
    }

    public static boolean isContainsChinese(String str) {
        // Compares the character count with the encoded byte count in the default charset, so any
        // multi-byte character gives true, not only Chinese.
        if (str.length() != str.getBytes().length) {
            return true;
        }
        return false;
    }
    public static int getTouchRow(List<Float> yList,float y){
        int row = 0;
        for(int i = 0; i < yList.size();i ++){
            float fy = yList.get(i);
            // Returns the first row whose y is at or below the touch y; a touch below every row
            // gives 0.
            if(fy >= y){
                row = i;
                break;
            }

        }
        return row;
    }

    public static int[] getTouchRowAndColumn(int spaceSize, int selectTextHeight, float x, float y) {
        int[] result = new int[2];
        // Maps a touch point to grid cells by floor division: x 75 and y 130, with cells 30 wide
        // and 40 high, give row 3 and column 2.
        int row  = (int) Math.floor(y / selectTextHeight);
        int column = (int) Math.floor(x / spaceSize);
        result[0] = row;
        result[1] = column;
        return result;
    }
}
