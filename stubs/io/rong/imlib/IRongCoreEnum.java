// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the core error codes the delivery-list query reports.
package io.rong.imlib;

/**
 * Only three SDK codes here; other known codes come back UNKNOWN.
 */
public class IRongCoreEnum {

    public enum CoreErrorCode {
        UNKNOWN(-1),
        /** No link to the IM service. */
        IPC_DISCONNECT(-2),
        PARAMETER_ERROR(33003);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        /** The code of a raw value; UNKNOWN for any other. */
        public static CoreErrorCode valueOf(int code) {
            for (CoreErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }
}
