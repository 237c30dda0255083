/*
 * Starts, for each test, a PlatformServer built from ServerState.fromSeed on a free port, points
 * RetrofitManager at it and optionally logs in; after the test it clears cookies and stops the
 * server. A test may call mainScreen between the two: it fetches the user's info, fills the caches
 * the app reads at start, grants permissions and launches Screens. waitFor is the shared polling
 * loop that both steps use to wait for asynchronous callbacks.
 */
package com.android.ayplatform.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;
import platform.server.ServerState;

/**
 * The stand-in platform server for one test: started from the seed on a free loopback port, the app's client pointed
 * at it and, where a user is given, logged in through the app's own login service; stopped after the test.
 */
public class PlatformRule extends ExternalResource {

  /**
   * Null for anonymous(), which makes before() skip the login.
   */
  private final String user;
  private final String password;
  public PlatformServer server;
  public String url;
  private boolean started;

  private PlatformRule(String user, String password) {
    this.user = user;
    this.password = password;
  }

  public static PlatformRule loggedInAs(String user, String password) {
    return new PlatformRule(user, password);
  }

  public static PlatformRule anonymous() {
    return new PlatformRule(null, null);
  }

  @Override
  protected void before() throws Exception {
    int port;
    // Binding port 0 lets the system pick a free port; the socket is closed before the server
    // takes that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    server = new PlatformServer(ServerState.fromSeed());
    server.start(port);
    url = "http://127.0.0.1:" + port + "/";
    // The base URL is set before the login, so the login request already goes to this server.
    RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
    ToastUtil.getInstance(RuntimeEnvironment.getApplication());
    if (user != null) {
      // A one-element array is used because the callback can only write through an effectively
      // final local; if the login never succeeds, waitFor fails with timed out after 10 s.
      boolean[] done = new boolean[1];
      LoginServieImpl.loginV2(user, password, "pwd", "RSA", new AyResponseCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject o) {
          done[0] = true;
        }
      });
      waitFor(() -> done[0]);
    }
  }

  /**
   * Starts the app as the logged-in user who started it before (the agreement accepted, the user cached as the login
   * screen caches it) and returns its screens on the main screen.
   */
  public Screens mainScreen() {
    started = true;
    com.altano.base.cache.Cache.getAppConfig().encode("agreement_version500", true);
    JSONObject[] answer = new JSONObject[1];
    LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
      @Override
      public void onSuccess(JSONObject o) {
        answer[0] = o;
      }
    });
    waitFor(() -> answer[0] != null);
    // The user is read from the answer's result field and cached under the keys the app reads at
    // start, together with its enterprise id.
    com.altano.appresource.entity.User me = answer[0].getObject("result", com.altano.appresource.entity.User.class);
    com.altano.base.cache.Cache.put("CacheKey_USER", me);
    com.altano.base.cache.Cache.put("CacheKey_USER_ENT_ID", me.getEntId());
    Screens.grantRuntimePermissions();
    Screens screens = new Screens();
    screens.launch();
    return screens;
  }

  @Override
  protected void after() {
    CookieUtil.clearCookies();
    if (started) {
      // the next test's application opens its own storage (Cache keeps the first one it was given)
      com.altano.base.cache.Cache.deInit();
    }
    server.stop();
  }

  /** Lets the main looper and the app's background threads run until the condition holds (10 s at most). */
  public static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    // The condition is checked first, so one that already holds returns without running the
    // looper; each round idles the main looper and then sleeps 20 ms of real time for background
    // threads.
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
