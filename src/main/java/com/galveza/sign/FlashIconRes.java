/*
 * Holds the drawable resource ids of the three flash-mode icons that updateFlashIcon switches
 * between.
 */
package com.galveza.sign;

public final class FlashIconRes {

    public static final int autoIcon;
    public static final int offIcon;
    public static final int onIcon;

    static {


        autoIcon = 2131231612;
        offIcon = 2131231613;
        onIcon = 2131231614;
    }


}
