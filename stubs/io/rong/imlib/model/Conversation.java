// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served, needs its native library):
// a conversation as the in-process client keeps it (RongIMClient), built from the messages stored there.
package io.rong.imlib.model;

public class Conversation {

    /** Kinds of conversation; each value equals its position, as the app's parcels rely on. */
    public enum ConversationType {
        NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), CUSTOMER_SERVICE(5), SYSTEM(6),
        APP_PUBLIC_SERVICE(7), PUBLIC_SERVICE(8), PUSH_SERVICE(9), ENCRYPTED(11), RTC_ROOM(12);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name().toLowerCase();
        }

        /** The type with this value; NONE for an unknown one. */
        public static ConversationType setValue(int code) {
            for (ConversationType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return NONE;
        }
    }
}
