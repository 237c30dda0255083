/*
 * Shared integer codes for states and styles, plus two attribute-id arrays for the component's
 * player and recorder views.
 */
package com.galveza.component.recordvideo;

public final class RecordVideoConstants {
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_THREE = 3;
    public static final int STATE_FIVE = 5;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;
    public static final int STYLE_FIVE = 5;
    /**
     * ATTRS_PLAYER and ATTRS_RECORD hold the same six ids in the same order, but they are separate
     * arrays, so editing one leaves the other unchanged.
     */
    public static final int[] ATTRS_PLAYER = {2130969038, 2130969163, 2130969164, 2130969166, 2130969167, 2130969168};
    public static final int[] ATTRS_RECORD = {2130969038, 2130969163, 2130969164, 2130969166, 2130969167, 2130969168};
}
