package com.privilin.sdk.config;

/* Stand-in for the PriviLin BLE beacon SDK (its part not in the source): no beacon is in range here, a connect reports its failure through the callback, nothing is decrypted. */
/** State of one command/answer exchange with a connected beacon (shared by the parse and ack tasks). */
public class PriviLinProtocol {
    private int charCode;
    private byte[] responseBytes = new byte[20];
    private int responseIndex;
    private byte sessionKey;
    private boolean writeAcked;
    private final Object readLock = new Object();
    private final Object writeLock = new Object();

    public static int getCharCode(PriviLinProtocol p) { return p.charCode; }
    public static void setCharCode(PriviLinProtocol p, int v) { p.charCode = v; }
    public static byte[] getResponseBytes(PriviLinProtocol p) { return p.responseBytes; }
    public static void setResponseBytes(PriviLinProtocol p, byte[] v) { p.responseBytes = v; }
    public static int getResponseIndex(PriviLinProtocol p) { return p.responseIndex; }
    public static void setResponseIndex(PriviLinProtocol p, int v) { p.responseIndex = v; }
    public static void setSessionKey(PriviLinProtocol p, byte v) { p.sessionKey = v; }
    public static void setWriteAcked(PriviLinProtocol p, boolean v) { p.writeAcked = v; }
    public static Object getReadLock(PriviLinProtocol p) { return p.readLock; }
    public static Object getWriteLock(PriviLinProtocol p) { return p.writeLock; }
}
