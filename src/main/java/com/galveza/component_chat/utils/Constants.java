/*
 * Holds the shared identifier string for the transmission assistant.
 */
package com.galveza.component_chat.utils;

public class Constants {

    // 传输助手
    public static final String TRANSMISSION_ASSISTANT = "qy_single_transfer_assistant";


}
