/*
 * Walks an Android view tree depth-first, in child order, to print it, to find views by id entry
 * name, shown text or hint, and to drive them as a finger would. Every search tests a node before
 * its children, so the first match returned is the earliest in tree order. isShown checks prune
 * hidden branches in the text, field and scroll searches, while find and findHint also look inside
 * hidden ones. click and longClick climb from a view through its parents until one takes the
 * event, and route list rows through their AdapterView. findField combines findHint, findAll and
 * firstShown to reach a text box from its label.
 */
package com.android.ayplatform.host;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

/** Prints a view hierarchy: class, id name, text (a web view: its address; a seek or progress bar: its value), size; hidden (GONE) branches are left out. */
public final class ViewTreeDumper {
  private ViewTreeDumper() {}

  /**
   * Starts the recursion at depth 0. The result has one line per non-GONE view, indented two
   * spaces per level and ended by a newline, so an empty string means root itself is GONE.
   */
  public static String dump(View root) {
    StringBuilder sb = new StringBuilder();
    dump(root, 0, sb);
    return sb.toString();
  }

  /** The id's entry name ("btn_ok"), or null. */
  public static String idName(View v) {
    if (v.getId() == View.NO_ID) return null;
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  /** The first view under root whose id entry name is name. */
  public static View find(View root, String name) {
    // A view with no id name gives null and does not match. Visibility is not checked here, unlike
    // findText, so a hidden view can be returned.
    if (name.equals(idName(root))) return root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = find(g.getChildAt(i), name);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The first visible view under root that shows that text. */
  public static View findText(View root, String text) {
    // isShown also checks the ancestors, so a hidden view ends the search of its whole branch.
    // contentEquals compares characters, so a styled CharSequence still matches a plain String.
    if (!root.isShown()) return null;
    if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
    if (root instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) root;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = findText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Adds the shown views under root with that id entry name or shown text, in tree order. */
  public static void findAll(View root, String key, java.util.List<View> found) {
    if (!root.isShown()) return;
    // A view that matches by both id name and text is added once, since both tests share one
    // condition. Children are searched after a match as well, so nested matches are all collected.
    if (key.equals(idName(root)) || root instanceof TextView && key.contentEquals(((TextView) root).getText())) found.add(root);
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      findAll(((ViewGroup) root).getChildAt(i), key, found);
    }
  }

  /**
   * Clicks the view, or the nearest ancestor that takes the click (a list row is clicked as its list's item); a disabled
   * view refuses it, as on a device.
   */
  public static void click(View v) {
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      // A row of an AdapterView that has no click listener of its own is clicked as the list's
      // item. A row with its own listener falls through to the plain click below.
      if (c.getParent() instanceof android.widget.AdapterView && !c.hasOnClickListeners()) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
        int position = list.getPositionForView(c);
        // a finger goes down on the row first: a list may note it (DialogX's BottomMenu ignores an item click
        // whose sheet moved since the touch went down, and on a plain call the touch never went down)
        long now = android.os.SystemClock.uptimeMillis();
        // The row's left and top are relative to the list, so this is the row's centre in list
        // coordinates; a row at top 200 with height 100 gives y = 250.
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The gesture ends in a cancel, not an up, so the list never sees a completed tap from it.
        // The item click comes only from performItemClick.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, x, y, 0));
        list.performItemClick(c, position, list.getItemIdAtPosition(position));
        return;
      }
      // The first view on the way up with a listener or the clickable flag takes the click. If
      // that view is disabled, enabled throws instead of passing the click further up.
      if (c.hasOnClickListeners() || c.isClickable()) {
        enabled(c).performClick();
        return;
      }
    }
    // nothing takes a click: the view may take touches itself (the assistant's float button), so it gets a tap;
    // where it does not, the nearest view around it that listens to touches gets it (the notice banner's layout)
    if (tap(enabled(v))) return;
    for (View c = v.getParent() instanceof View ? (View) v.getParent() : null; c != null;
         c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      // A touch listener has no public getter, so it is read from View's private listener info by
      // reflection; a view that never had a listener has null info. If no ancestor has one, the
      // click ends silently.
      Object info = org.robolectric.util.ReflectionHelpers.getField(c, "mListenerInfo");
      if (info != null && org.robolectric.util.ReflectionHelpers.getField(info, "mOnTouchListener") != null) {
        tap(c);
        return;
      }
    }
  }

  /** A finger's tap in the middle of the view; whether the view took the touch down. */
  private static boolean tap(View v) {
    long now = android.os.SystemClock.uptimeMillis();
    // These coordinates are in v's own space, unlike the list case in click, so a 200 by 80 view
    // is tapped at (100, 40). The up is sent whether or not the down was taken.
    float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
    boolean down = v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    return down;
  }

  /** Long-clicks the view, or the nearest ancestor that takes a long click (a list row as its list's item). */
  public static void longClick(View v) {
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      // If the list has no item long-click listener, the loop goes on to the row's own flag and
      // then upward.
      if (c.getParent() instanceof android.widget.AdapterView && !c.isLongClickable()) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
        int position = list.getPositionForView(c);
        if (list.getOnItemLongClickListener() != null) {
          list.getOnItemLongClickListener().onItemLongClick(list, c, position, list.getItemIdAtPosition(position));
          return;
        }
      }
      if (c.isLongClickable()) {
        enabled(c).performLongClick();
        return;
      }
    }
    // Thrown when nothing up to the root takes a long click, so the test fails at this call.
    throw new IllegalStateException("nothing there takes a long click");
  }

  private static View enabled(View v) {
    if (!v.isEnabled()) throw new IllegalStateException((idName(v) != null ? idName(v) : "the view") + " is disabled");
    return v;
  }

  /** The first shown text box under root with that hint, else the box nearest to a label that shows that text (or it and "："). */
  public static View findField(View root, String key) {
    View box = findHint(root, key);
    if (box != null) return box;
    java.util.List<View> labels = new java.util.ArrayList<>();
    findAll(root, key, labels);
    findAll(root, key + "：", labels);
    // the label with a text box nearest to it: a read-only copy of the field (an earlier node's) has none of its own
    int nearest = Integer.MAX_VALUE;
    for (View label : labels) {
      int up = 0;
      // up < nearest stops a climb once it can no longer beat the best so far. At level 0 the
      // label itself is searched.
      for (View c = label; c != null && up < nearest; c = c.getParent() instanceof View ? (View) c.getParent() : null, up++) {
        View found = firstShown(c, android.widget.EditText.class);
        if (found != null) {
          nearest = up;
          box = found;
          break;
        }
      }
    }
    return box;
  }

  private static View findHint(View root, String key) {
    // String.valueOf turns a missing hint into a string instead of failing, so boxes without a
    // hint are compared safely by equals.
    if (root instanceof android.widget.EditText && root.isShown() && key.equals(String.valueOf(((TextView) root).getHint()))) {
      return root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = findHint(((ViewGroup) root).getChildAt(i), key);
      if (found != null) return found;
    }
    return null;
  }

  /** The first shown view of that type under root (root included), or null. */
  public static View firstShown(View root, Class<?> type) {
    if (!root.isShown()) return null;
    if (type.isInstance(root)) return root;
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = firstShown(((ViewGroup) root).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The list or scroll view to scroll for v: the first scrollable one under it, else around it; null when none. */
  public static View scrollable(View v) {
    // Each step up searches the current view's whole subtree, so a scrollable view under v wins
    // over one found only from an ancestor.
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
      View found = firstScrollable(c);
      if (found != null) return found;
    }
    return null;
  }

  private static View firstScrollable(View root) {
    if (!root.isShown()) return null;
    // canScrollVertically(1) holds only while content remains below, so a list at its bottom, or
    // one too short to scroll, is passed over.
    if (root.canScrollVertically(1)) return root;
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      View found = firstScrollable(((ViewGroup) root).getChildAt(i));
      if (found != null) return found;
    }
    return null;
  }

  /** Scrolls the view down by most of its height, as a swipe does. */
  public static void scrollDown(View v) {
    // Four fifths of the height: a 1600-pixel list moves by 1280. Integer division truncates, so a
    // view under 2 pixels tall scrolls by 0.
    int by = v.getHeight() * 4 / 5;
    if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(by);
    else v.scrollBy(0, by);
  }

  /** The texts shown under v, one after another. */
  static void texts(View v, StringBuilder sb) {
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(' ');
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
  }

  private static void dump(View v, int depth, StringBuilder sb) {
    // A GONE view and its whole subtree are left out. INVISIBLE views are printed and marked
    // further down.
    if (v.getVisibility() == View.GONE) return;
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(v.getClass().getSimpleName());
    String id = idName(v);
    if (id != null) sb.append(" id=").append(id);
    if (v instanceof TextView) {
      CharSequence text = ((TextView) v).getText();
      if (text.length() > 0) sb.append(" text=\"").append(text).append('"');
      CharSequence hint = ((TextView) v).getHint();
      if (text.length() == 0 && hint != null) sb.append(" hint=\"").append(hint).append('"');
    }
    if (v instanceof android.webkit.WebView && ((android.webkit.WebView) v).getUrl() != null) {
      sb.append(" url=").append(((android.webkit.WebView) v).getUrl());
    }
    // An indeterminate bar prints no value. Secondary progress is added only when above zero, as
    // in " value=40 secondary=75".
    if (v instanceof android.widget.ProgressBar && !((android.widget.ProgressBar) v).isIndeterminate()) {
      android.widget.ProgressBar bar = (android.widget.ProgressBar) v;
      sb.append(" value=").append(bar.getProgress()).append(bar.getSecondaryProgress() > 0 ? " secondary=" + bar.getSecondaryProgress() : "");
    }
    if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
    if (v.getVisibility() != View.VISIBLE) sb.append(" (invisible)");
    if (!v.isEnabled()) sb.append(" (disabled)");
    sb.append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }
  }
}
