/*
 * Offers two static string methods that forward to the imported SDK class; decrypt declares throws
 * Exception, so every caller must catch or rethrow it.
 */
package com.quatatro.zgj;

import com.baidu.protect.sdk.A02061efba2116a992711eec8d2c8d77af7839bfa;

@LDPProtect
public class FileUtil {


  public static boolean compareCurrentTime(String CreateTime)
  {
    return A02061efba2116a992711eec8d2c8d77af7839bfa.Z(-15901, null, CreateTime);
  }

  public static String decrypt(String inputStr) throws Exception {
    return (String) A02061efba2116a992711eec8d2c8d77af7839bfa.L(-15904, null, inputStr);
  }

}
