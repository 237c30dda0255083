/*
 * Provides eight static void methods in four pairs, each pair having a message-only form and a
 * tag-plus-message form. Every method forwards its arguments to a static call on the imported SDK
 * class with its own selector, so the two forms in a pair take separate paths.
 */
package com.quatatro.zgj;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

public class LogUtils {

  private static final String TAG = "demo_info";
  /**
   * Public, static and not final, so any code can change it at run time; it starts false.
   */
  public static boolean isOpenLog = false;

  /**
   * Throwing here blocks instances even when reflection makes the constructor accessible, since
   * the exception still fires inside the call.
   */
  private LogUtils() {

    throw new UnsupportedOperationException("cannot be instantiated");
  }


  public static void d(String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15991, null, message);
  }

  public static void d(String tag, String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15986, null, tag, message);
  }

  public static void e(String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15985, null, message);
  }

  public static void e(String tag, String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15988, null, tag, message);
  }

  public static void i(String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15987, null, message);
  }

  public static void i(String tag, String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15950, null, tag, message);
  }

  public static void v(String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15949, null, message);
  }


  public static void v(String tag, String message) {
    A02061efba2116a992711eec8d2c8d77af7839bfa.V(-15952, null, tag, message);
  }
}
