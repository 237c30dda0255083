package com.baidu.protect.sdk;

/**
 * Stand-in for the app packer's (Baidu protect, VMP) bridge class. The packer ran the protected
 * method bodies in native code; those bodies are not in the source. This stand-in hides nothing
 * and computes nothing: every call gives no result (null, false, 0).
 */
public final class A02061efba2116a992711eec8d2c8d77af7839bfa {

    private A02061efba2116a992711eec8d2c8d77af7839bfa() {
    }

    public static Object L(int id, Object self, Object... args) {
        return null;
    }

    public static void V(int id, Object self, Object... args) {
    }

    public static boolean Z(int id, Object self, Object... args) {
        return false;
    }

    public static int I(int id, Object self, Object... args) {
        return 0;
    }

    public static byte B(int id, Object self, Object... args) {
        return 0;
    }
}
