/*
 * Exposes static methods over bytes, hex strings, plain strings, an Android Context and flags.
 * Every body passes a fixed negative selector, null in place of an instance, and its arguments in
 * the order given to one static call on the imported SDK class, then returns the result. Object
 * results are cast, so a value of another type throws ClassCastException while null passes
 * through; primitive results come back as they are. Overloads that share a name each use a
 * different selector.
 */
package com.quatatro.zgj;

import android.content.Context;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

@LDPProtect
public class BleUtil {

  /**
   * Holds the sixteen upper-case hex digits in order, so each digit's index equals its value, for
   * example 'B' at index 11.
   */
  private static String hexString="0123456789ABCDEF";

  /**
   * These arrays are final references only; Java arrays stay mutable, so any caller can overwrite
   * their elements.
   */
  public static final byte[] HEX_TABLE = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
  /** Used to build output as Hex */
  public static final char[] HEX_CHAR_TABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * data_len is a short, limited to -32768..32767, so a caller narrowing a length of 40000 passes
   * -25536; the int result is returned as is.
   */
  public static int CRC16_Check(byte[] data, short data_len) {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.I(-15916, null, data, data_len);
  }

  /*
   *		字节校验和 8位
   */
  public static byte SUM8_Check(byte[] DataBuf, byte DataLen) {
    // DataLen is a signed byte, so a count of 200 cast down arrives as -56; the byte result is
    // returned unchanged.
    return A02061efba2116a992711eec8d2c8d77af7839bfa.B(-15915, null, DataBuf, DataLen);
  }

  public static byte[] addBytes(byte[] data1, byte[] data2) {
    // The two arrays reach the call in the order given, and the result is cast to byte[].
    return (byte[]) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15910, null, data1, data2);
  }

  public static String byteToHexString(byte src) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15909, null, src);
  }

  /**
   * Takes the same single byte as byteToHexString but goes through its own selector.
   */
  public static String bytesToHexString(byte src) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15912, null, src);
  }

  /**
   * Java picks this overload for a byte[] argument and the one above for a single byte.
   */
  public static String bytesToHexString(byte[] bytes) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15911, null, bytes);
  }

  /**
   * Private, so only code inside BleUtil can call it; the char goes in and a primitive byte comes
   * back.
   */
  private static byte charToByte(char c) {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.B(-15906, null, c);
  }

  public static String connectCase(String typeCase,String address,Context context,boolean isOpen)
  {
    // The Context is handed on untouched together with the case string, the address and the flag.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15905, null, typeCase, address, context, isOpen);
  }

  public static String connectZgjCase(String typeCase,Context context,boolean isOpen)
  {
    // Takes connectCase's arguments except address and uses its own selector.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15908, null, typeCase, context, isOpen);
  }

  public static String encodeCN(String smsBody) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15907, null, smsBody);
  }


  public static String encodeStr(String smsBody) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15934, null, smsBody);
  }

  public static String encryption(String macAddress,String uuid) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15933, null, macAddress, uuid);
  }

  public static String encryptionIndex(String macAddress,String uuid,int index) {
    // Adds an int index to the two strings that encryption takes, under a separate selector.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15936, null, macAddress, uuid, index);
  }

  public static String fail(String errorMsg) {
    // One-argument form; the two-argument form below puts an error code first.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15935, null, errorMsg);
  }

  public static String fail(String errorCode,String errorMsg) {
    // Both parameters are Strings, so swapping errorCode and errorMsg still compiles but sends
    // each value to the other's slot.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15930, null, errorCode, errorMsg);
  }

  public static String formatZore(String str,int length)
  {
    // The int length is passed beside str without any check here.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15929, null, str, length);
  }

  public static String getCrc(String result)
  {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15932, null, result);
  }

  public static String getCrc16(byte[] bytes) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15931, null, bytes);
  }

  private static int getHexCharValue(char c) {
    // Private like charToByte, and returns the call's int without a cast.
    return A02061efba2116a992711eec8d2c8d77af7839bfa.I(-15926, null, c);
  }

  public static String getHexResult(String result)
  {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15925, null, result);
  }

  public static String getJson(String status,String content,String errorCode)
  {
    // The three strings go in the order status, content, errorCode, the same order as BleBean's
    // three-argument constructor.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15928, null, status, content, errorCode);
  }

  public static byte[] hexStringToBytes(String src) {
    return (byte[]) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15927, null, src);
  }

  public static String hexStringToString(String hex) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15922, null, hex);
  }

  public static byte[] hexToByte(String hex) {
    return (byte[]) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15921, null, hex);
  }

  public static boolean isCN(String str) {
    // The boolean comes straight back from the call, with no cast.
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15924, null, str);
  }

  public static String normalCase(String typeCase,Context context,boolean isOpen)
  {
    // Has the same parameter list as connectZgjCase and differs only by selector.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15923, null, typeCase, context, isOpen);
  }

  public static String sendStaticEncryption(String macAddress,String uuid) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15886, null, macAddress, uuid);
  }

  public static String setScanRule(String name) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15885, null, name);
  }

  public static byte[] stringToAscii(String value) {
    return (byte[]) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15888, null, value);
  }

  public static String success(String successMsg) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15887, null, successMsg);
  }

  public static String success(String type,String successMsg) {
    // type comes before successMsg, the same first-slot layout as the two-argument fail.
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15882, null, type, successMsg);
  }

  public static String sum16(byte[] bytes) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15881, null, bytes);
  }

  public static String toHexString(String s) {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15884, null, s);
  }
}
