/*
 * Holds the fixed color resource id used for the navigation bar and the dialog button.
 */
package com.galveza.sign;

public final class ColorRes {

    public static final int navigationBarColor;

    static {


        navigationBarColor = 2131100454;
    }


}
