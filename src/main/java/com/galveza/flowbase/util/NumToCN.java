/*
 * Converts a decimal number string into Chinese uppercase numeral text. getCnStr parses the value
 * with BigDecimal and returns the input unchanged when it lies outside ±99999999999999999999.
 * Otherwise it takes the absolute value, builds the integer part with getIntegerStr and any digits
 * after the point with getDecimalPointStr, and joins them with the point character. A whole number
 * whose text is longer than one character gets the 整 marker, and the negative sign goes in last.
 */
package com.galveza.flowbase.util;

import java.math.BigDecimal;

public class NumToCN {
    private static String NEGATIVE;

    private static BigDecimal MAX;
    private static BigDecimal MIN;
    private static long TENTHOUSAND;

    static {
        NEGATIVE = "负";
        POINT = "点";
        ZHENG = "整";
        CN_UPPER_NUMBER = new String[] {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        SPLIT_UNIT = new String[] {"拾", "佰", "仟"};
        UNIT = new String[] {"万", "亿", "兆", "京"};

        // Bounds for conversion; a value beyond either bound is handed back as the caller's own
        // string.
        MAX = new BigDecimal("99999999999999999999");
        MIN = new BigDecimal("-99999999999999999999");

        TENTHOUSAND = 10000L;
    }

    private static String POINT;

    private static String ZHENG;

    private static String[] CN_UPPER_NUMBER;

    private static String[] SPLIT_UNIT;

    private static String[] UNIT;


    /**
     * BigDecimal throws NumberFormatException when nums is not a decimal number. For example,
     * "-1.50" gives 负壹点伍, "10" gives 壹拾整, and "5" gives 伍 with no 整.
     */
    public static String getCnStr(String nums) {
        StringBuffer sb = new StringBuffer();
        BigDecimal numBD = new BigDecimal(nums);
        // 判断数字的正负
        int signum = numBD.signum();
        // 数字是0的的特殊情况直接返回0
        if (signum == 0) {
            // Any zero value, including "0.00", yields a single 零 with no point and no marker.
            return CN_UPPER_NUMBER[0];
        }
        // 判断数字是否超过最大额，超过最大额则直接返回原有数字
        boolean symbol = (numBD.subtract(MAX).signum() > 0) ? true : false;
        boolean symbol1 = (MIN.subtract(numBD).signum() > 0) ? true : false;
        if ((signum > 0 && symbol) || (signum < 0 && symbol1)) {
            return nums;
        }
        // 处理数字是负数的情况，因为已经判断过了所以下面直接去绝对值即可
        numBD = numBD.abs();
        // 拿出绝对值的整数部分
        long numLong = numBD.longValue();
        // 判断传入的数字是否含有小数点
        if (nums.contains(".")) {
            // 处理带有小数的数字，先拿带的小数点进行分割成整数部分和小数部分
            String[] split = nums.split("\\.");
            // 处理整数部分，处理方式
            sb.append(getIntegerStr(numLong));
            sb.append(POINT);
            // 处理小数部分
            sb.append(getDecimalPointStr(split[1]));
        } else {
            // 处理整数，先拿出整数部分
            String intStr = getIntegerStr(numLong);
            sb.append(intStr);
            // 判断处理完的整数是否大于一个
            if (!CN_UPPER_NUMBER[0].equals(intStr)) {
                if (intStr.length() > 1) {
                    sb.append(ZHENG);
                }
            }
        }
        if (signum < 0) {
            sb.insert(0, NEGATIVE);
        }
        return sb.toString();
    }

    /**
     * Reads the digits from right to left and drops trailing zeros until the first non-zero digit.
     * Each zero after that is kept, so "050" gives 零伍. Any character that is not an ASCII digit,
     * such as a sign or an exponent, throws NumberFormatException.
     */
    private static String getDecimalPointStr(String decimalPoint) {
        int bit = 0;
        int len =  decimalPoint.length();
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for (int i = len - 1; i >= 0; i--) {
            char c = decimalPoint.charAt(i);
            // 只接受ASCII数字
            if (c < '0' || c > '9') {
                throw new NumberFormatException();
            }
            bit = c - '0';
            if (bit != 0) {
                sb.insert(0, CN_UPPER_NUMBER[bit]);
                first = false;
            } else {
                if (!first) {
                    sb.insert(0, CN_UPPER_NUMBER[bit]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Splits num into four-digit groups, starting from the lowest. It spells each non-zero group
     * with 仟, 佰 and 拾, appends the group's large unit, and prepends the group so the highest group
     * ends up first. Example: 10005 has a low group of 5, which becomes 零伍 because a higher group
     * exists, then 1 becomes 壹万, giving 壹万零伍.
     */
    private static String getIntegerStr(long num) {
        StringBuffer sb;
        if (num == 0l) {
            return CN_UPPER_NUMBER[0];
        }
        sb = new StringBuffer();
        // The lowest group carries no unit. A zero group adds no text but still advances unitPos,
        // so group k from the bottom gets UNIT[k-1]: 万, 亿, 兆 and 京 for 10^4, 10^8, 10^12 and
        // 10^16.
        int unitPos = -1;
        while (num > 0) {
            long high = num / TENTHOUSAND;
            int low = (int)(num % TENTHOUSAND);
            if (low > 0) {
                StringBuffer sb2 = new StringBuffer();
                int p1 = low / 1000;
                int p2 = (low % 1000) / 100;
                int p3 = (low % 100) / 10;
                int p4 = low % 10;
                if (p1 > 0) {
                    sb2.append(CN_UPPER_NUMBER[p1]);
                    sb2.append(SPLIT_UNIT[2]);
                } else if (high > 0 && low >= 10) {
                    sb2.append(CN_UPPER_NUMBER[0]);
                }
                if (p2 > 0) {
                    sb2.append(CN_UPPER_NUMBER[p2]);
                    sb2.append(SPLIT_UNIT[1]);
                }
                if (p3 > 0) {
                    // Marks a zero hundreds digit between thousands and tens, so 1050 becomes
                    // 壹仟零伍拾.
                    if (p2 == 0 && p1 > 0) {
                        sb2.append(CN_UPPER_NUMBER[0]);
                    }
                    sb2.append(CN_UPPER_NUMBER[p3]);
                    sb2.append(SPLIT_UNIT[0]);
                }
                if (p4 > 0) {
                    // Marks a zero tens digit before the units digit, so 105 becomes 壹佰零伍, or a
                    // single-digit group sitting under a higher group.
                    if ((low < 10 && high > 0) || (p3 == 0 && (p1 + p2) > 0)) {
                        sb2.append(CN_UPPER_NUMBER[0]);
                    }
                    sb2.append(CN_UPPER_NUMBER[p4]);
                }
                if (unitPos > -1) {
                    sb2.append(UNIT[unitPos]);
                }
                sb.insert(0, sb2);
            }
            num = high;
            unitPos++;
        }
        return sb.toString();
    }
}
