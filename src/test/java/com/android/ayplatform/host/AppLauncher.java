package com.android.ayplatform.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import platform.server.PlatformServer;

/**
 * Not a test (the name does not match surefire's pattern): boots the app from its manifest under
 * Robolectric with the stand-in platform server running, opens the launcher activity, follows the
 * activities it starts, prints the screen and reads commands from standard input. Run by RunApp.
 */
@RunWith(HostRunner.class)
public class AppLauncher {

  private static final String HELP = "commands: click <id> | type <id> <text> | back | show | wait | quit";

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String url = app.getString(com.android.ayplatform.wulian.R.string.app_url);
    PlatformServer.startFor(url);
    System.out.println("=== application " + app.getClass().getName() + ", platform server " + url);
    Screens.grantRuntimePermissions();
    Screens screens = new Screens();
    screens.launch();
    show(screens);
    System.out.println(HELP);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      line = line.trim();
      if (line.isEmpty()) continue;
      String[] w = line.split("\\s+", 3);
      try {
        switch (w[0]) {
          case "quit":
          case "exit":
            return;
          case "show":
            break;
          case "wait":
            screens.settle();
            break;
          case "back":
            if (screens.top() != null) screens.top().onBackPressed();
            screens.settle();
            break;
          case "click":
            need(w, 2);
            view(screens, w[1]).performClick();
            screens.settle();
            break;
          case "type":
            need(w, 2);
            View v = view(screens, w[1]);
            if (!(v instanceof TextView)) throw new IllegalArgumentException(w[1] + " takes no text");
            ((TextView) v).setText(w.length > 2 ? w[2] : "");
            screens.settle(300);
            break;
          default:
            System.out.println(HELP);
            continue;
        }
      } catch (Exception e) {
        System.out.println("!!! " + e);
      }
      show(screens);
    }
  }

  private static void need(String[] w, int n) {
    if (w.length < n) throw new IllegalArgumentException(HELP);
  }

  /** The view with that id in the dialog on screen, else in the top activity. */
  private static View view(Screens screens, String id) {
    Dialog d = Screens.dialog();
    View v = d != null && d.getWindow() != null ? ViewTreeDumper.find(d.getWindow().getDecorView(), id) : null;
    if (v == null && screens.top() != null) v = ViewTreeDumper.find(screens.top().getWindow().getDecorView(), id);
    if (v == null) throw new IllegalArgumentException("no view with id " + id + " on screen");
    return v;
  }

  private static void show(Screens screens) {
    Activity a = screens.top();
    if (a == null) {
      System.out.println("=== no activity on screen (the app has finished)");
      return;
    }
    System.out.println("=== screen: " + a.getClass().getName());
    System.out.print(ViewTreeDumper.dump(a.getWindow().getDecorView()));
    Dialog d = Screens.dialog();
    if (d != null && d.getWindow() != null) {
      System.out.println("=== dialog:");
      System.out.print(ViewTreeDumper.dump(d.getWindow().getDecorView()));
    }
    System.out.println("=== end");
  }
}
