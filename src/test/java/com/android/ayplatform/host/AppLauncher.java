package com.android.ayplatform.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import platform.server.PlatformServer;

/**
 * Not a test (the name does not match surefire's pattern): boots the app from its manifest under
 * Robolectric with the stand-in platform server running, opens the launcher activity, follows the
 * activities it starts, prints the screen and reads commands from standard input. Run by RunApp.
 */
@RunWith(HostRunner.class)
public class AppLauncher {

  private static final String HELP =
      "commands: click <id or shown text> | type <id> <text> | pick <file> | back | show | wait | quit";

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String url = app.getString(com.android.ayplatform.wulian.R.string.app_url);
    PlatformServer.startFor(url);
    System.out.println("=== application " + app.getClass().getName() + ", platform server " + url);
    Screens.grantRuntimePermissions();
    // the device's storage and the pictures of its gallery (pick <file>), asked for as the media permissions on this SDK
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    org.robolectric.Shadows.shadowOf(app).grantPermissions(
        android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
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
            String key = line.substring(line.indexOf(' ') + 1).trim();
            View target = find(screens, key, true);
            if (target == null) throw new IllegalArgumentException("no view with id or text " + key + " on screen");
            ViewTreeDumper.click(target);
            screens.settle();
            break;
          case "pick":
            need(w, 2);
            Intent answered = screens.pick(new java.io.File(line.substring(line.indexOf(' ') + 1).trim()));
            System.out.println(answered != null ? "=== picked for " + answered : "=== nothing waits for a file; it is in the device's gallery");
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

  /** The view with that id in the dialog on screen, else in a popup, else in the top activity. */
  private static View view(Screens screens, String id) {
    View v = find(screens, id, false);
    if (v == null) throw new IllegalArgumentException("no view with id " + id + " on screen");
    return v;
  }

  /** The windows in the order they are searched: the dialog, the popups (newest first), the top activity. */
  private static List<View> windows(Screens screens) {
    List<View> roots = new ArrayList<>();
    Dialog d = Screens.dialog();
    if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
    List<View> popups = Screens.popups();
    Collections.reverse(popups);
    roots.addAll(popups);
    if (screens.top() != null) roots.add(screens.top().getWindow().getDecorView());
    return roots;
  }

  /** The view with that id, or with orText that shown text (the first visible one), window by window. */
  static View find(Screens screens, String key, boolean orText) {
    for (View root : windows(screens)) {
      View v = ViewTreeDumper.find(root, key);
      if (v == null && orText) v = ViewTreeDumper.findText(root, key);
      if (v != null) return v;
    }
    return null;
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
    for (View popup : Screens.popups()) {
      System.out.println("=== popup:");
      System.out.print(ViewTreeDumper.dump(popup));
    }
    String toast = Screens.newToast();
    if (toast != null) System.out.println("=== toast: " + toast);
    System.out.println("=== end");
  }
}
