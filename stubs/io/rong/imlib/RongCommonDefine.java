// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): shared constants of the client.
package io.rong.imlib;

public class RongCommonDefine {

    /** Which side of a base message a history query reads. */
    public enum GetMessageDirection {
        BEHIND, FRONT
    }
}
