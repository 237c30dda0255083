/*
 * Declares three constant integer limits; the screenshot-height one is 1000*10 = 10000.
 */
package com.galveza.component_chat.config;

public class Config {

    public static final int MAX_FORWARD_BY_STEP = 20;
    public static final int MAX_FORWARD_BY_COMBINE = 100;
    public static final int MAX_FORWARD_BY_SCREENSHOT_HEIGHT = 1000*10;

}
