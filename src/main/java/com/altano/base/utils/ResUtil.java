/*
 * Looks up resource ids by name and type inside the app's own package; getIdentifier returns 0
 * when nothing matches, so callers must check for 0.
 */
package com.altano.base.utils;

import android.content.Context;

public class ResUtil {

  public static int getResId(Context context, String name, String defType) {
    return context.getResources().getIdentifier(name, defType, context.getPackageName());
  }

  public static int getMipmapId(Context context, String name) {
    return getResId(context, name, "mipmap");
  }

  public static int getStringId(Context context, String name) {
    return getResId(context, name, "string");
  }

  public static int getDrawableId(Context context, String name) {
    return getResId(context, name, "drawable");
  }
}
