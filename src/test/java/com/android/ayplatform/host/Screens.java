/*
 * Drives the app's activities under Robolectric as a device's activity manager would, keeping a
 * stack of activity controllers, top first, in step with what the app starts and finishes. settle
 * is the heartbeat: each step sleeps in real time, advances the main looper's clock, moves drawers
 * on and calls follow. follow opens started activities, answers permission requests, tears down
 * finished ones and passes their results to the activity below. Intents for results that no app
 * activity handles wait in outside until pick answers them. The static helpers prepare the device
 * (permissions, storage, a bound download service) and read toasts, popups, dialogs and
 * notifications.
 */
package com.android.ayplatform.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's activity stack under Robolectric: opens the launcher, lets the main looper run (in steps of real
 * time, so that answers of the server arrive and delayed posts fire), opens each activity the app starts,
 * and when one finishes hands its result to the one that asked for it.
 */
public final class Screens {

  /**
   * One opened activity: its controller, the intent it was started with, and the request code it
   * was started for, which is -1 when no result is expected; a result is later reported against
   * that intent.
   */
  private static final class Entry {
    final ActivityController<? extends Activity> controller;
    final Intent intent;
    final int requestCode;

    Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
      this.controller = controller;
      this.intent = intent;
      this.requestCode = requestCode;
    }
  }

  /**
   * push and peek work on the head, so the head is the top activity and iteration runs from the
   * top down.
   */
  private final Deque<Entry> stack = new ArrayDeque<>();

  /** The runtime permission requests answered. */
  private final java.util.Set<ShadowActivity.PermissionsRequest> answered =
      java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

  /** Started for a result, handled by no activity of the app (another app or a device): the asker and its intent. */
  private final List<Object[]> outside = new ArrayList<>();

  /** Opens the manifest's launcher activity and follows it for a while. */
  public Activity launch() {
    // Robolectric's package manager resolves the launcher intent from the manifest; the first
    // match is opened with its class set explicitly and request code -1, since nothing waits for
    // its result.
    Application app = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    List<ResolveInfo> ri = app.getPackageManager().queryIntentActivities(main, 0);
    if (ri.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
    open(main.setClassName(app, ri.get(0).activityInfo.name), -1);
    return settle();
  }

  /** The activity on top, or null when all have finished. */
  public Activity top() {
    return stack.isEmpty() ? null : stack.peek().controller.get();
  }

  /**
   * Lets the app run at least the given time, both real (background threads) and on the main looper's clock,
   * following started and finished activities; returns the top.
   */
  public Activity settle(long millis) {
    // The step counter only starts once the real deadline has passed; the loop then goes on until
    // millis / 100 steps are counted. For settle(500) that is four more 100 ms steps after the
    // deadline, so the looper's clock moves by at least millis however slowly real time passed.
    long end = System.currentTimeMillis() + millis;
    long steps = 0;
    do {
      try {
        // The real sleep gives the app's background threads and the server's answers time; the
        // looper is then idled for 100 ms of its own clock, running due posts including delayed
        // ones.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      if (top() != null) slideDrawers(top().getWindow().getDecorView());
      follow();
    } while (System.currentTimeMillis() < end || ++steps * 100 < millis);
    return top();
  }

  /** Moves the drawers' slides on, as a device's frames do (a drawer slides in computeScroll, which each draw calls; nothing draws here). */
  private static void slideDrawers(android.view.View v) {
    // computeScroll is called on each DrawerLayout found. The loop condition ends at once for
    // views that are not groups, and the walk recurses into every child, so nested drawers move
    // too.
    if (v instanceof androidx.drawerlayout.widget.DrawerLayout) v.computeScroll();
    for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
      slideDrawers(((android.view.ViewGroup) v).getChildAt(i));
    }
  }

  public Activity settle() {
    // The default length can be changed with the system property host.settleMillis; otherwise it
    // is 2500 ms.
    return settle(Long.getLong("host.settleMillis", 2500L));
  }

  /** The main screen a logged-in user's start lands on, with the bottom tab of that title tapped once the tabs are in. */
  public com.android.ayplatform.activity.MainActivity mainScreen(String tab) {
    // Navigation goes through ARouter's route table, so the main page path must be registered; the
    // cast then throws if the top after 500 ms is anything else.
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(com.galveza.export.router.RouterTable.PATH_PAGE_MAIN).navigation();
    com.android.ayplatform.activity.MainActivity main = (com.android.ayplatform.activity.MainActivity) settle(500);
    // The tab title is looked for only inside the tab bar, and only once MainActivity's tabs list
    // is filled, so the same text shown elsewhere on screen is not tapped.
    PlatformRule.waitFor(() -> !main.tabs.isEmpty());
    ViewTreeDumper.click(ViewTreeDumper.findText(main.findViewById(com.android.ayplatform.wulian.R.id.main_tab_bar), tab));
    settle(1000);
    return main;
  }

  /**
   * Taps the view with that id or shown text as the start command's click does (the dialog first, then the popups,
   * then the screen), waiting up to 10 s for it to show and past the app's double-tap guard; then lets the app run on.
   */
  public void click(String key) {
    long end = System.currentTimeMillis() + 10000;
    android.view.View target;
    // The view is looked up again after every 100 ms of settling, so one that appears late, for
    // example after a server answer, is still found within 10 s.
    while ((target = AppLauncher.find(this, key, true)) == null) {
      if (System.currentTimeMillis() > end) throw new AssertionError("no view with id or text " + key + " on " + top());
      settle(100);
    }
    settle(600);
    ViewTreeDumper.click(target);
    settle(600);
  }

  /** Lets the app run until the top activity is of that type (10 s at most) and returns it. */
  public <T extends Activity> T until(Class<T> type) {
    long end = System.currentTimeMillis() + 10000;
    // top() being null, when all activities have finished, is never an instance, so in that case
    // the wait runs to its timeout.
    while (!type.isInstance(top())) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + top());
      settle(100);
    }
    return type.cast(top());
  }

  /** Grants the runtime permissions the app asks for, as a user would on the device's dialog. */
  public static void grantRuntimePermissions() {
    // Granted on the application's shadow before any activity asks, so permission checks anywhere
    // pass; requests made later are answered by answerPermissionRequest instead.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.POST_NOTIFICATIONS,
        android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
    // a phone with BLE and NFC, Bluetooth on (no device is in range)
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
    shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    // its primary shared storage (Environment.isExternalStorageManager reads it)
    org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
    // a bound service runs (Robolectric hands a bind no binder): FileDownloader's download service, which on a device
    // runs in a process of its own (":filedownloader"), so the context it holds is the app's again afterwards
    Application app = RuntimeEnvironment.getApplication();
    Intent download = new Intent(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
    android.content.Context appContext = com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext();
    // The binder is obtained by running the service's create and onBind now and is registered for
    // this intent, so a later bindService by the app connects to it.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
        Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class, download)
            .create().get().onBind(download));
    com.liulishuo.filedownloader.util.FileDownloadHelper.holdContext(appContext);
    // its storage: the app's data folder (<data>/<package>) on the internal volume of a 64 GB device with 40 GB free, and
    // the storage statistics for the app, counted from its own folders when asked
    File device = app.getDataDir().getParentFile();
    // The app's folder is created under the device folder so that its path exists on the volume
    // registered below.
    new File(device, app.getPackageName()).mkdirs();
    org.robolectric.shadows.ShadowStatFs.registerStats(device, 16 << 20, 10 << 20, 10 << 20);
    // The single private volume is given the device folder as its path, the same folder whose
    // StatFs figures are registered above.
    android.os.storage.VolumeInfo internal = new android.os.storage.VolumeInfo("private", android.os.storage.VolumeInfo.TYPE_PRIVATE, null, null);
    internal.path = device.getPath();
    // StorageManager's binder is replaced by a proxy that delegates to the anonymous object, which
    // answers getVolumes with that one volume whatever the flags.
    org.robolectric.util.ReflectionHelpers.setField(app.getSystemService(android.os.storage.StorageManager.class), "mStorageManager",
        org.robolectric.util.ReflectionHelpers.createDelegatingProxy(android.os.storage.IStorageManager.class, new Object() {
          public android.os.storage.VolumeInfo[] getVolumes(int flags) {
            return new android.os.storage.VolumeInfo[] {internal};
          }
        }));
    org.robolectric.util.ReflectionHelpers.setField(app.getSystemService(android.app.usage.StorageStatsManager.class), "mService",
        org.robolectric.util.ReflectionHelpers.createDelegatingProxy(android.app.usage.IStorageStatsManager.class, new Object() {
          // Stats are counted from the live folders on each call, so files the app writes or
          // deletes show in the next query; the external cache is counted in both the cache and
          // the data totals.
          public android.app.usage.StorageStats queryStatsForUid(String volume, int uid, String caller) {
            android.app.usage.StorageStats stats = new android.app.usage.StorageStats();
            stats.codeBytes = new File(app.getApplicationInfo().sourceDir).length();
            stats.cacheBytes = size(app.getCacheDir()) + size(app.getCodeCacheDir()) + size(app.getExternalCacheDir());
            stats.dataBytes = size(app.getDataDir()) + size(app.getExternalFilesDir(null)) + size(app.getExternalCacheDir());
            return stats;
          }
        }));
  }

  /** The bytes of the files in that folder and below. */
  private static long size(File f) {
    // listFiles gives null for a plain file, so a file adds its own length and a folder adds only
    // what it holds: a folder with files of 3 and 5 bytes gives 8.
    File[] files = f.listFiles();
    long n = f.isFile() ? f.length() : 0;
    for (int i = 0; files != null && i < files.length; i++) n += size(files[i]);
    return n;
  }

  /**
   * The toast last returned by newToast, compared by identity so the same toast is not reported
   * twice; it is static and so shared by all Screens.
   */
  private static android.widget.Toast lastToast;

  /** The text of the newest toast shown since the last call, or null. */
  public static String newToast() {
    android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
    if (t == null || t == lastToast) return null;
    lastToast = t;
    // A toast without a custom view is read through ShadowToast; one with a view has the texts of
    // its view tree gathered and trimmed.
    if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    StringBuilder text = new StringBuilder();
    ViewTreeDumper.texts(t.getView(), text);
    return text.toString().trim();
  }

  /** The popup windows on screen (PopupWindow, BasePopup, overlays), oldest first. */
  public static List<android.view.View> popups() {
    List<android.view.View> popups = new ArrayList<>();
    android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
    for (String name : wm.getViewRootNames()) {
      android.view.View root = wm.getRootView(name);
      // Only roots that carry window layout params and are shown count; the sub-window types cover
      // popups attached to an activity's window.
      if (root != null && root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && root.isShown()) {
        int type = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type;
        if (type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW
            && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW
            || type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) { // and the IM's notice banner
          popups.add(root);
        }
      }
    }
    return popups;
  }

  /** The dialog on screen, if any. */
  public static Dialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    // Only the dialog Robolectric recorded last is checked; once that one stops showing, the
    // answer is null.
    return d != null && d.isShowing() ? d : null;
  }

  /**
   * Repeats until a whole pass changes nothing, because each step can cause the next: a resumed
   * activity may start another or finish at once. Each pass handles at most one started intent and
   * then checks whether the top activity has finished.
   */
  private void follow() {
    boolean changed = true;
    while (changed) {
      changed = false;
      ShadowActivity.IntentForResult next = nextStarted();
      // Robolectric records requestPermissions as a started activity with this action. The request
      // is answered for the topmost activity whose latest request is not yet answered, and the
      // identity set makes sure each request object is answered only once.
      if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
        for (Entry e : stack) {
          ShadowActivity.PermissionsRequest request = shadowOf(e.controller.get()).getLastRequestedPermission();
          if (request != null && answered.add(request)) {
            answerPermissionRequest(e.controller.get(), request);
            break;
          }
        }
        changed = true;
      } else if (next != null) {
        Entry prev = stack.peek();
        // The previous top is paused and stopped before the new activity opens, as on a device;
        // lifecycle exceptions are swallowed here and below, so one activity's failing callback
        // does not halt the following.
        if (prev != null && !prev.controller.get().isFinishing()) {
          try {
            prev.controller.pause().stop();
          } catch (RuntimeException ignored) {
          }
        }
        // When no activity of the app takes the intent, the asker comes back to the front, and a
        // request for a result is queued in outside for pick.
        if (!open(next.intent, next.requestCode) && prev != null && !prev.controller.get().isFinishing()) {
          if (next.requestCode >= 0) {
            outside.add(new Object[] {prev.controller.get(), next.intent});
            System.out.println("=== waiting for another app or device: answer it with pick <file>");
          }
          try {
            prev.controller.restart().resume();
          } catch (RuntimeException ignored) {
          }
        }
        changed = true;
      }
      Entry topEntry = stack.peek();
      // A finished top is popped first, so peek then gives the activity below. That activity gets
      // the result only if the finished one was started for one, and is then restarted and
      // resumed.
      if (topEntry != null && topEntry.controller.get().isFinishing()) {
        stack.pop();
        Activity done = topEntry.controller.get();
        ShadowActivity shadow = shadowOf(done);
        try {
          topEntry.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
        }
        Entry below = stack.peek();
        if (below != null && !below.controller.get().isFinishing()) {
          if (topEntry.requestCode >= 0) {
            // The result is reported against the finished activity's start intent, with the code
            // and data it set through setResult.
            shadowOf(below.controller.get()).receiveResult(topEntry.intent, shadow.getResultCode(), shadow.getResultIntent());
          }
          try {
            below.controller.restart().resume();
          } catch (RuntimeException ignored) {
          }
        }
        changed = true;
      }
    }
  }

  /**
   * Answers the activity's runtime permission request as a user who allows it on the device's dialog: what the
   * manifest declares is granted, what it does not is denied (as the device does).
   */
  private static void answerPermissionRequest(Activity activity, ShadowActivity.PermissionsRequest request) {
    // Declared permissions come from the manifest's requested list; if the package cannot be
    // found, the list stays empty and every permission is denied.
    List<String> declared = new ArrayList<>();
    try {
      String[] names = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
          android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
      if (names != null) declared.addAll(java.util.Arrays.asList(names));
    } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
    }
    // results lines up with the requested names: for CAMERA plus an undeclared one, it is GRANTED
    // then DENIED, and the log line ends with the undeclared ones denied.
    int[] results = new int[request.requestedPermissions.length];
    for (int i = 0; i < results.length; i++) {
      String name = request.requestedPermissions[i];
      if (declared.contains(name)) shadowOf(activity.getApplication()).grantPermissions(name);
      results[i] = declared.contains(name) ? android.content.pm.PackageManager.PERMISSION_GRANTED
          : android.content.pm.PackageManager.PERMISSION_DENIED;
    }
    System.out.println("=== permissions asked for: " + String.join(", ", request.requestedPermissions)
        + (declared.containsAll(java.util.Arrays.asList(request.requestedPermissions)) ? " (allowed)" : " (the undeclared ones denied)"));
    // The answer is delivered by calling the activity's callback directly with the request's own
    // code.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  private ShadowActivity.IntentForResult nextStarted() {
    Activity any = top();
    // Intents started by the top activity come with their request code; with no activity open, the
    // intents the application started are read instead, with -1 since nothing waits for a result.
    if (any != null) return shadowOf(any).getNextStartedActivityForResult();
    Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return i == null ? null : new ShadowActivity.IntentForResult(i, -1, null);
  }

  /**
   * Hands a file to the app as the device would: the newest intent started for a result that no activity of the app
   * handles (pick a picture or file, take a photo, scan) gets RESULT_OK with the file's URI (a photo asked into
   * EXTRA_OUTPUT is written there); the file also joins the device's gallery (DeviceGallery), where the app's own
   * pickers list it. Returns what was answered, or null when nothing waited.
   */
  public Intent pick(File file) throws Exception {
    // The file joins the gallery even when nothing waits, so the app's own pickers can list it
    // later.
    if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
    DeviceGallery.add(file);
    while (!outside.isEmpty()) {
      // The newest waiting request is taken first and askers already finishing or destroyed are
      // dropped; only one live request is answered per call, and older ones stay queued.
      Object[] waiting = outside.remove(outside.size() - 1);
      Activity asker = (Activity) waiting[0];
      Intent request = (Intent) waiting[1];
      if (asker.isFinishing() || asker.isDestroyed()) continue;
      // a gallery answers a pick with the picture's media store row
      Uri uri = Intent.ACTION_PICK.equals(request.getAction()) ? DeviceGallery.uriOf(file) : Uri.fromFile(file);
      // A request that named an output location, as a camera capture does, gets the file's bytes
      // written there and is answered with that location instead.
      Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      if (output != null) {
        // written through the provider's descriptor and closed as a plain stream: closing the resolver's stream
        // reflects on FileDescriptor.fd (Robolectric), which the start command's java does not open
        android.os.ParcelFileDescriptor pfd = asker.getContentResolver().openFileDescriptor(output, "w");
        try (OutputStream out = new java.io.FileOutputStream(pfd.getFileDescriptor())) {
          java.nio.file.Files.copy(file.toPath(), out);
        }
        uri = output;
      }
      Intent result = new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The result goes to the asker directly through its shadow, reported against the intent it
      // started; the app then runs on so the answer is handled.
      shadowOf(asker).receiveResult(request, Activity.RESULT_OK, result);
      settle();
      return request;
    }
    settle();
    return null;
  }

  /**
   * Hands text or a file to the app as another app's share sheet does when the user picks this app: ACTION_SEND with
   * the text (text/plain), or with the file as its stream and type; the app's activity that takes it opens on top.
   */
  public Activity share(String textOrFile) {
    File file = new File(textOrFile);
    Intent send = new Intent(Intent.ACTION_SEND).setPackage(RuntimeEnvironment.getApplication().getPackageName())
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // An argument naming an existing file is shared as a stream, typed from its file name or as
    // generic binary data when no type is known; anything else is shared as plain text.
    if (file.isFile()) {
      String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
      send.setType(type != null ? type : "application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    } else {
      send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, textOrFile);
    }
    // Started from the application, which needs FLAG_ACTIVITY_NEW_TASK; settle then lets follow
    // open the app's activity that resolves it.
    RuntimeEnvironment.getApplication().startActivity(send);
    return settle();
  }

  /** The notifications the app has posted and not cancelled, newest first. */
  public static List<android.service.notification.StatusBarNotification> notifications() {
    android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
    List<android.service.notification.StatusBarNotification> posted = new ArrayList<>(java.util.Arrays.asList(shadowOf(nm).getActiveNotifications()));
    // Reversing before the sort matters for ties: List.sort is stable, so notifications with the
    // same when keep the reversed order of the shadow's list.
    java.util.Collections.reverse(posted);
    posted.sort((a, b) -> Long.compare(b.getNotification().when, a.getNotification().when));
    return posted;
  }

  /** Taps a posted notification as a user does in the notification shade: its content intent is sent (auto-cancel). */
  public Activity tap(android.service.notification.StatusBarNotification posted) throws android.app.PendingIntent.CanceledException {
    android.app.Notification n = posted.getNotification();
    if (n.contentIntent == null) throw new IllegalStateException("the notification opens nothing");
    // An auto-cancel notification is removed before its intent is sent; others stay posted.
    if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
      RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class).cancel(posted.getTag(), posted.getId());
    }
    n.contentIntent.send();
    return settle();
  }

  /**
   * The intent as a started activity gets it on a device: through a parcel, so its extras are copies, not the
   * starter's own objects; the intent itself where its extras do not go through one.
   */
  private static Intent delivered(Intent intent) {
    android.os.Parcel parcel = android.os.Parcel.obtain();
    try {
      intent.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      Intent copy = Intent.CREATOR.createFromParcel(parcel);
      copy.setExtrasClassLoader(Screens.class.getClassLoader());
      android.os.Bundle extras = copy.getExtras();
      // Bundles unparcel lazily. Reading every extra here, with the test class loader set, makes
      // any failure happen inside the try, so the original intent is used instead of a broken
      // copy.
      for (String key : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) extras.get(key);
      return copy;
    } catch (RuntimeException e) {
      return intent;
    } finally {
      parcel.recycle();
    }
  }

  /** Opens the intent's activity of the app; false when no activity of the app handles it. */
  @SuppressWarnings("unchecked")
  private boolean open(Intent intent, int requestCode) {
    Application app = RuntimeEnvironment.getApplication();
    // An explicit component names the class directly; otherwise the package manager resolves the
    // intent, and a null answer means no activity of the app handles it.
    String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
    if (cls == null) {
      ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
      if (r == null) {
        System.out.println("=== no activity for " + intent);
        return false;
      }
      cls = r.activityInfo.name;
    }
    try {
      Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
      // setup() takes the activity through create, start and resume with the delivered copy, while
      // the entry keeps the original intent for reporting a result later.
      stack.push(new Entry(Robolectric.buildActivity(c, delivered(intent)).setup(), intent, requestCode));
      return true;
    } catch (ClassNotFoundException e) {
      // A class the manifest names but the class path lacks is reported and counted as handled, so
      // nothing is pushed and nothing is queued in outside.
      System.out.println("=== activity not in the build: " + cls);
      return true;
    }
  }
}
