/*
 * Holds a static helper that maps an image message's remote url to its thumbnail url. It returns
 * its input unchanged, null included.
 */
package com.galveza.component_chat.utils;

/**
 * Helpers for showing message content.
 */
public class MessageUtils {

    /**
     * The picture shown as an image message's thumbnail, from its remote url: the file service keeps
     * no separate thumbnail, so it is the uploaded picture itself.
     */
    public static String getImageMessageThumb(String remoteUrl) {
        return remoteUrl;
    }
}
