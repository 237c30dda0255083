/*
 * Runs the AppLauncher tests through JUnitCore with Robolectric's preinstrumented jars off unless
 * that property is already given, prints each failure's stack trace, and exits 0 on success and 1
 * otherwise.
 */
package com.android.ayplatform.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command (README): runs the app under Robolectric outside of surefire, see AppLauncher. */
public final class RunApp {
  public static void main(String[] args) {
    if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
      System.setProperty("robolectric.usePreinstrumentedJars", "false");
    }
    Result r = new JUnitCore().run(AppLauncher.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
