/*
 * Process-wide holder for at most one SelectHelp, created lazily through the nested holder class
 * on the first getInstance call.
 */
package com.galveza.component.selectText;

import androidx.annotation.NonNull;

public class SelectManager {
  public static class Inner {
    private static SelectManager INSTANCE = new SelectManager();
    private Inner() {
    }
  }
  public static SelectManager getInstance() {
    return Inner.INSTANCE;
  }

  private SelectHelp cache;
  private SelectManager() {
  }

  public void clear() {
    cache = null;
  }

  public void clear(SelectHelp ref) {
    // Clears only when the cached instance is the one passed in, so releasing an older helper
    // cannot drop a newer one.
    if (cache != null && cache.equals(ref)) {
      cache = null;
    }
  }

  public SelectHelp get() {
    return cache;
  }

  public void put(@NonNull SelectHelp ref) {
    cache = ref;
  }
}
