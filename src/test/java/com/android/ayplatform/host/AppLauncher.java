/*
 * Runs the app interactively. It starts the platform server at the app's own app_url, grants
 * permissions and launches the launcher activity. It then reads standard input line by line, each
 * line a command from HELP. Commands find their target through windows, which orders the dialog,
 * the popups newest first and the top activity. After each command, screens.settle lets the app
 * catch up, and show prints every window, the posted notifications and the newest toast. A failing
 * command prints its exception and the loop goes on; end of input, quit or exit ends the run.
 */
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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
public class AppLauncher {

  private static final String HELP =
      "commands: click <id or shown text>[ #<n>] | longclick <id or shown text> | type <id, label or hint> <text or value> | enter <id, label or hint>"
          + " | scroll <id or shown text> | pick <file> | share <text or file> | notification [<n> or <text>]"
          + " | back | show | wait | quit";

  @Test
  public void run() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String url = app.getString(com.android.ayplatform.wulian.R.string.app_url);
    // The server must listen at the URL the app is built to call before launch, since the launcher
    // activity reaches it at once.
    PlatformServer.startFor(url);
    System.out.println("=== application " + app.getClass().getName() + ", platform server " + url);
    Screens.grantRuntimePermissions();
    // the device's storage and the pictures of its gallery (pick <file>), asked for as the media permissions on this SDK
    org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    // The media permissions that pick needs to browse the gallery on this SDK.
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
      // At most three words, so the third keeps the rest of the line with its spaces: "type title
      // weekly report" gives w[2] = "weekly report".
      String[] w = line.split("\\s+", 3);
      try {
        switch (w[0]) {
          case "quit":
          case "exit":
            // Returning ends the test method and with it the whole run.
            return;
          case "show":
            // Nothing to do here: the screen is printed after the switch like for every command.
            break;
          case "wait":
            screens.settle();
            break;
          case "back":
            // Back is sent only when an activity is on top, but settle runs either way.
            if (screens.top() != null) screens.top().onBackPressed();
            screens.settle();
            break;
          case "click":
          case "longclick":
            need(w, 2);
            // The key is everything after the first space, so shown text with spaces works: "click
            // Send now" looks for "Send now".
            String key = line.substring(line.indexOf(' ') + 1).trim();
            java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) #(\\d+)").matcher(key);
            // A trailing " #n" picks the n-th match, so "click OK #2" takes the second one; key is
            // reassigned to the text before " #" so the error names it.
            View target = nth.matches() ? nth(screens, key = nth.group(1), Integer.parseInt(nth.group(2))) : find(screens, key, true);
            if (target == null) throw new IllegalArgumentException("no view with id or text " + key + " on screen");
            if (w[0].equals("click")) ViewTreeDumper.click(target);
            else ViewTreeDumper.longClick(target);
            screens.settle();
            break;
          case "scroll":
            need(w, 2);
            scroll(screens, line.substring(line.indexOf(' ') + 1).trim());
            break;
          case "share":
            need(w, 2);
            screens.share(line.substring(line.indexOf(' ') + 1).trim());
            break;
          case "notification":
            List<android.service.notification.StatusBarNotification> posted = Screens.notifications();
            // With no argument the first notification is taken; an argument matches either its
            // 1-based number or text contained in its title and text.
            String which = w.length > 1 ? line.substring(line.indexOf(' ') + 1).trim() : "1";
            android.service.notification.StatusBarNotification chosen = null;
            for (int i = 0; i < posted.size() && chosen == null; i++) {
              // The loop stops at the first match, and a notification's number is tested before
              // its text.
              if (which.equals(String.valueOf(i + 1)) || notice(posted.get(i)).contains(which)) chosen = posted.get(i);
            }
            if (chosen == null) throw new IllegalArgumentException("no posted notification " + which);
            screens.tap(chosen);
            break;
          case "pick":
            need(w, 2);
            Intent answered = screens.pick(new java.io.File(line.substring(line.indexOf(' ') + 1).trim()));
            System.out.println(answered != null ? "=== picked for " + answered : "=== nothing waits for a file; it is in the device's gallery");
            break;
          case "type":
            need(w, 2);
            // An id is tried first, without shown text, then each window's field by label or hint,
            // keeping the first hit.
            View v = find(screens, w[1], false);
            for (View root : windows(screens)) {
              if (v == null) v = ViewTreeDumper.findField(root, w[1]);
            }
            if (v instanceof android.widget.SeekBar) {
              // A missing value moves the bar to 0, and a non-numeric one throws and is printed by
              // the catch.
              slide((android.widget.SeekBar) v, Integer.parseInt(w.length > 2 ? w[2] : "0"));
            } else if (v instanceof TextView) {
              ((TextView) v).setText(w.length > 2 ? w[2] : "");
              // Puts the cursor at the end, as typing would have left it.
              if (v instanceof android.widget.EditText) ((android.widget.EditText) v).setSelection(((TextView) v).length());
            } else {
              throw new IllegalArgumentException(v == null ? "no view, label or hint " + w[1] + " on screen" : w[1] + " takes no text");
            }
            screens.settle(300);
            break;
          case "enter":
            need(w, 2);
            View box = find(screens, w[1], false);
            for (View root : windows(screens)) {
              if (box == null) box = ViewTreeDumper.findField(root, w[1]);
            }
            if (!(box instanceof TextView)) throw new IllegalArgumentException("no text box " + w[1] + " on screen");
            // the keyboard's action key (search, send, done...) as the box's imeOptions name it
            int action = ((TextView) box).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
            ((TextView) box).onEditorAction(action != 0 ? action : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
            screens.settle();
            break;
          default:
            System.out.println(HELP);
            // continue skips the screen print, since only the help was shown.
            continue;
        }
      } catch (Exception e) {
        // Any command's exception, including a bad number in a #n or slide value, is printed and
        // the loop reads the next line.
        System.out.println("!!! " + e);
      }
      show(screens);
    }
  }

  /**
   * w counts the command word too, so n = 2 means the command plus at least one argument.
   */
  private static void need(String[] w, int n) {
    if (w.length < n) throw new IllegalArgumentException(HELP);
  }

  /** Moves the seek bar to the value as a user's drag does (tracking start, progress from the user, tracking stop). */
  private static void slide(android.widget.SeekBar bar, int value) throws ReflectiveOperationException {
    // Hidden methods reached by reflection; the call passes true as fromUser and false to skip
    // animation, between the tracking start and stop a drag produces.
    java.lang.reflect.Method start = android.widget.AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
    java.lang.reflect.Method set = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
    java.lang.reflect.Method stop = android.widget.AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
    start.setAccessible(true);
    set.setAccessible(true);
    stop.setAccessible(true);
    start.invoke(bar);
    set.invoke(bar, value, true, false);
    stop.invoke(bar);
  }

  /**
   * Scrolls the list or scroll view with that id or holding that shown text by most of a screen; where nothing shows
   * the text yet, scrolls the screen's lists until it shows or they end.
   */
  private static void scroll(Screens screens, String key) {
    View v = find(screens, key, true);
    // Page 0 always runs; later pages run only while the text is still not found, stopping after
    // 30.
    for (int page = 0; page < 30 && (page == 0 || find(screens, key, true) == null); page++) {
      View list = null;
      for (View root : windows(screens)) {
        // When the key found a view, the search starts from it; otherwise each window root is
        // tried in turn and the first scrollable view kept.
        if (list == null) list = ViewTreeDumper.scrollable(v != null ? v : root);
      }
      if (list == null) {
        // Only an immediate failure is an error; running out of scrollable content on a later page
        // just ends the search.
        if (page == 0) throw new IllegalArgumentException("nothing on screen scrolls further");
        break;
      }
      ViewTreeDumper.scrollDown(list);
      screens.settle(500);
      // A view that was already found scrolls by a single page.
      if (v != null) break;
    }
  }

  private static String notice(android.service.notification.StatusBarNotification posted) {
    android.os.Bundle extras = posted.getNotification().extras;
    // Title and text joined by a space; a missing one prints as "null", so a notification with no
    // text reads "Title null".
    return extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
  }

  /** The windows in the order they are searched: the dialog, the popups (newest first), the top activity. */
  private static List<View> windows(Screens screens) {
    List<View> roots = new ArrayList<>();
    Dialog d = Screens.dialog();
    if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
    List<View> popups = Screens.popups();
    // Reversing the list Screens.popups returns gives the newest-first order that searches rely
    // on.
    Collections.reverse(popups);
    roots.addAll(popups);
    if (screens.top() != null) roots.add(screens.top().getWindow().getDecorView());
    return roots;
  }

  /** The view with that id, or with orText that shown text (the first visible one), window by window. */
  static View find(Screens screens, String key, boolean orText) {
    for (View root : windows(screens)) {
      View v = ViewTreeDumper.find(root, key);
      // The id is tried before text, and text only when orText is set.
      if (v == null && orText) v = ViewTreeDumper.findText(root, key);
      if (v != null) return v;
    }
    return null;
  }

  /** The n-th shown view with that id or text, counted over the windows in search order. */
  private static View nth(Screens screens, String key, int n) {
    List<View> found = new ArrayList<>();
    for (View root : windows(screens)) ViewTreeDumper.findAll(root, key, found);
    // n counts from 1; zero or a value past the matches gives null, which click reports as no view
    // on screen.
    return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
  }

  private static void show(Screens screens) {
    Activity a = screens.top();
    if (a == null) {
      // Nothing on top means the last activity has finished.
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
    List<android.service.notification.StatusBarNotification> posted = Screens.notifications();
    for (int i = 0; i < posted.size(); i++) System.out.println("=== notification " + (i + 1) + ": " + notice(posted.get(i)));
    // A toast is printed only when newToast returns one; null prints nothing.
    String toast = Screens.newToast();
    if (toast != null) System.out.println("=== toast: " + toast);
    System.out.println("=== end");
  }
}
