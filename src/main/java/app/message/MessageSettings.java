/*
 * Holds two display modes in static fields that are mirrored to Cache. The setters write both the
 * field and the cache. The getters treat 0 as "not yet read" and fall back to Cache, with defaults
 * of 1 and 2.
 */
package app.message;

import com.altano.base.cache.Cache;

public class MessageSettings {
    public static int messageMode = 0;
    public static int messageItemMode = 0;
    public static long lastTime = 0;
    public static String cachedName = "", cachedKey = "";

    public static void setMessageMode(int mode) {
        MessageSettings.messageMode = mode;
        Cache.put("show_message_mode", mode);
    }

    public static void setMessageItemMode(int mode) {
        MessageSettings.messageItemMode = mode;
        Cache.put("show_message_item_mode", mode);
    }


    public static int getMessageMode() {
        // Because 0 means unread, a mode set to 0 is never kept in memory, and every later get
        // goes back to Cache.
        if (MessageSettings.messageMode == 0) {
            MessageSettings.messageMode = Cache.get("show_message_mode", 1);
        }
        return MessageSettings.messageMode;
    }

    public static int getMessageItemMode() {
        if (MessageSettings.messageItemMode == 0) {
            MessageSettings.messageItemMode = Cache.get("show_message_item_mode", 2);
        }
        return MessageSettings.messageItemMode;
    }
}
