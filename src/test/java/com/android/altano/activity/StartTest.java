package com.android.altano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.appresource.config.BaseInfo;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.GetPermissionActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.galveza.component_ayprivate.AyPrivacyActivity;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import org.robolectric.shadows.ShadowEnvironment;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.startup.CrashStartup;
import app.session.UserSecurityCheckListener;
import com.galveza.component_login.LoginActivity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

import okhttp3.Request;

import platform.server.PlatformServer;
import platform.server.ServerState;

/** The start as a user meets it, and its rules: agreement stored or not, forced update, cached user, ended session. */
@RunWith(HostRunner.class)
public class StartTest {

  private PlatformServer server;

  @Before
  public void setUp() throws Exception {
    // a server of the test's own on a free port (app_url's port may be taken by another run on this machine)
    Application app = RuntimeEnvironment.getApplication();
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    server = new PlatformServer(ServerState.fromSeed());
    server.start(port);
    String url = "http://127.0.0.1:" + port;
    Cache.put("app_url", url);
    BaseInfo.deInit();
    BaseInfo.init(url);
    RetrofitManager.getRetrofitBuilder().setBaseUrl(url + "/");
    Screens.grantRuntimePermissions();
  }

  @After
  public void tearDown() {
    // the next test's application opens its own storage (Cache keeps the first one it was given)
    CookieUtil.clearCookies();
    Cache.deInit();
    server.stop();
  }

  @Test
  public void firstStartShowsTheAgreementAndAcceptingLeadsToLogin() {
    Screens screens = new Screens();
    screens.launch();
    Activity agreement = screens.settle();
    assertEquals(GetPermissionActivity.class, agreement.getClass());

    agreement.findViewById(com.android.ayplatform.wulian.R.id.sure).performClick();
    assertEquals(LoginActivity.class, screens.settle().getClass());
    assertTrue(Cache.getAppConfig().decodeBool("agreement_version500", false));
  }

  /** Rejecting the agreement still leads to login, but does not store it as accepted. */
  @Test
  public void rejectingTheAgreementDoesNotStoreIt() {
    Screens screens = new Screens();
    screens.launch();
    Activity agreement = screens.settle();
    agreement.findViewById(com.android.ayplatform.wulian.R.id.cancel).performClick();
    assertEquals(LoginActivity.class, screens.settle().getClass());
    assertFalse(Cache.getAppConfig().decodeBool("agreement_version500", false));
  }

  /** The welcome screen's offline-package download finds its downloader (FileDownloader) set up by the application. */
  @Test
  public void firstStartSetsUpTheOfflineDownloader() {
    new Screens().launch();
    assertSame(RuntimeEnvironment.getApplication(), FileDownloadHelper.getAppContext());
  }

  /** The agreement's 用户协议 and 隐私政策 links open the platform's pages. */
  @Test
  public void agreementLinksOpenTheirPages() {
    Screens screens = new Screens();
    screens.launch();
    GetPermissionActivity agreement = (GetPermissionActivity) screens.settle();
    Spanned text = (Spanned) agreement.binding.descBottom.getText();
    ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
    links[1].onClick(agreement.binding.descBottom);
    AyPrivacyActivity page = (AyPrivacyActivity) screens.settle(500);
    assertTrue(page.getTitleView().getText().toString().contains("隐私政策"));
    assertTrue(shadowOf(page.webView.getSystemWebView()).getLastLoadedUrl().endsWith("/m/agreement?type=privacy"));
  }

  @Test
  public void storedAgreementIsNotAskedAgain() {
    Cache.getAppConfig().encode("agreement_version500", true);
    Screens screens = new Screens();
    screens.launch();
    assertEquals(LoginActivity.class, screens.settle().getClass());
  }

  @Test
  public void forcedUpdateFromTheServerShowsTheUpgradeScreen() {
    Cache.getAppConfig().encode("agreement_version500", true);
    JSONArray releases = server.state().list("apk", "releases");
    JSONObject forced = new JSONObject();
    forced.put("apkvision", "99900");
    forced.put("apkdescirption", "必须更新");
    forced.put("apkfilename", "app-99900.apk");
    forced.put("forceUpdate", true);
    releases.add(forced);
    try {
      Screens screens = new Screens();
      screens.launch();
      Activity upgrade = screens.settle();
      assertEquals(AppForcedUpgradeActivity.class, upgrade.getClass());
      // the update is downloaded and handed to the installer through the app's FileProvider
      ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
      upgrade.findViewById(com.android.ayplatform.wulian.R.id.app_forced_upgrade_bt).performClick();
      screens.settle(300);
      screens.click("下载");
      Intent[] install = new Intent[1];
      PlatformRule.waitFor(() -> {
        Intent started = shadowOf(upgrade).getNextStartedActivity();
        if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
        return install[0] != null;
      });
      assertEquals("content://com.android.ayplatform.wulian.FileProvider/external_files/galveza/apk/app-99900.apk",
          install[0].getData().toString());
    } finally {
      releases.remove(forced);
    }
  }

  @Test
  public void cachedUserGoesStraightToTheMainScreen() {
    assertEquals(MainActivity.class, startLoggedIn().settle().getClass());
  }

  @Test
  public void securityCheckOnResumeKeepsTheUsersOwnEnterpriseAndId() {
    // the check runs at most every two minutes, counted across the tests of this process
    UserSecurityCheckListener.lastCheckTime = 0;
    startLoggedIn().settle();
    assertEquals("ent1", Cache.get("CacheKey_USER_ENT_ID"));
    assertEquals("u1", Cache.get("CacheKey_USER_ID"));
    assertEquals("u1", ((User) Cache.get("CacheKey_USER")).getUserId());
  }

  @Test
  public void sessionTheServerRefusesLeadsBackToLogin() throws Exception {
    Screens screens = startLoggedIn();
    screens.settle();
    // any request of the app's client answered 401
    HttpServer ended = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    ended.createContext("/", exchange -> {
      exchange.sendResponseHeaders(401, -1);
      exchange.close();
    });
    ended.start();
    try {
      String url = "http://127.0.0.1:" + ended.getAddress().getPort() + "/api/user/info";
      RetrofitManager.getRetrofitBuilder().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().close();
    } finally {
      ended.stop(0);
    }
    assertEquals(LoginActivity.class, screens.settle().getClass());
  }

  /** A user who logged in before: the server's session cookie and the user the login screen caches; then the start. */
  private Screens startLoggedIn() {
    Cache.getAppConfig().encode("agreement_version500", true);
    JSONObject[] answer = new JSONObject[1];
    LoginServieImpl.loginV2("demo", "demo1234", "pwd", "RSA", new AyResponseCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject o) {
        answer[0] = o;
      }
    });
    waitFor(() -> answer[0] != null);
    // then, as the login screen does, the user's own record
    answer[0] = null;
    LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject o) {
        answer[0] = o;
      }
    });
    waitFor(() -> answer[0] != null);
    User user = answer[0].getObject("result", User.class);
    Cache.put("CacheKey_USER", user);
    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
    Screens screens = new Screens();
    screens.launch();
    return screens;
  }

  private static void waitFor(java.util.function.BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
  }

  @Test
  public void crashGuardSetUpAgainByASecondApplicationDoesNotLoop() {
    // this test's application set the guard up; a second application in the same process sets it up again,
    // and its black-screen report hands the crash to the handler before it, which is the guard itself
    new CrashStartup().create(RuntimeEnvironment.getApplication());
    Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("crash on the main thread"));
  }
}
