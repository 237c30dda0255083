/*
 * Given the first 17 digits of an ID number, weights them and reports whether the sum mod 11 is 2,
 * the case whose check character is X. Any length other than 17 yields false.
 */
package com.altano.base.utils;

public class IdCardUtil {

    public static boolean isX(String idCard) {
        boolean isX = false;
        if (idCard != null && idCard.length() == 17) {
            int[] idCardArray = new int[17];
            for (int i = 0; i < idCard.length(); i++) {
                idCardArray[i] = idCard.charAt(i) - '0';
            }
            int[] coeff = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            int c = 0;
            for (int i = 0; i < 17; i++) {
                c += idCardArray[i] * coeff[i];
            }
            if (c % 11 == 2) {
                isX = true;
            }
        }
        return isX;
    }
}
