/*
 * Reports which build flavour is active by comparing the string cached under flavor; an unset
 * value makes every check false, and the TJQHSE check accepts the all-upper or all-lower spelling.
 */
package com.altano.appresource.util;

import com.altano.base.cache.Cache;

public class FlavorUtil {

  public static boolean isSafety() {
    String s = (String) Cache.get("flavor");
    return s != null && s.equals("safety");
  }

  public static boolean isXinGong() {
    String s = (String) Cache.get("flavor");
    return s != null && s.equals("xingong");
  }

  public static boolean isTJQSE() {
    String s = (String) Cache.get("flavor");
    return s != null && (s.equals("TJQHSE") || s.equals("tjqhse"));
  }

  public static boolean isGalveza(){
    String s = (String) Cache.get("flavor");
    return s!=null&&s.equals("galveza");
  }

}
