/*
 * Drives the login component end to end under Robolectric against a local PlatformServer that each
 * test starts on a free port, with the Retrofit base URL pointed at it. Tests type into
 * LoginActivity and its follow-on screens and click their buttons, then assert on started intents,
 * cached users, toasts and tabs. Server answers arrive on other threads, so waitFor and
 * nextStartedActivity alternate draining the main looper with short sleeps until a condition holds
 * or ten seconds pass. The call and failure helpers wrap LoginServieImpl requests to check
 * registration, reset and log-in without the UI, and server.state() supplies both expected values
 * and issued SMS codes. setUp must run before each test, and stopServer clears cookies and stops
 * the server after it.
 */
package com.galveza.component_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.android.ayplatform.host.HostRunner;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.exception.ApiException;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ThemeActivity;
import com.android.ayplatform.host.ViewTreeDumper;
import com.galveza.component.dashboard.HomeDashboardFragment;
import app.icon.IconManager;
import com.galveza.component_ayprivate.AccountSettingsFragment;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginCacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import platform.server.PlatformServer;
import platform.server.ServerState;

/**
 * Log in, register, reset a password and reach the main screen against the stand-in platform server.
 */
@RunWith(HostRunner.class)
public class LoginFlowTest {

    /**
     * The Robolectric Application, whose shadow records the activities the app starts.
     */
    private Application app;
    /**
     * Recreated by every setUp, so one test's registrations or password changes never reach the
     * next.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port;
        // Binding port 0 lets the OS pick a free port; the socket is closed so the server can bind
        // that port itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Each test gets freshly seeded state with accounts such as demo/demo1234 and
        // newbie/init1234.
        server = new PlatformServer(ServerState.fromSeed());
        server.start(port);
        String url = "http://127.0.0.1:" + port + "/";
        // Requests built through RetrofitManager from here on go to the local server.
        RetrofitManager.getRetrofitBuilder().setBaseUrl(url);
        ToastUtil.getInstance(app);
        FlowManager.init(new FlowConfig.Builder(app).build());
        // ARouter initialises once per JVM and keeps the first test's Application to start activities from.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so set takes null as its target.
        context.set(null, app);
    }

    @After
    public void stopServer() {
        // Dropping cookies keeps one test's logged-in session out of the next.
        CookieUtil.clearCookies();
        server.stop();
    }

    @Test
    public void seedAccountLogsInAndReachesMainScreen() {
        LoginActivity activity = loginWith("demo", "demo1234");
        Intent next = nextStartedActivity();
        // u1 is the seeded demo account's id, the same id the notice socket check waits on.
        assertEquals("u1", ((User) Cache.get("CacheKey_USER")).getUserId());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Counts only navigation entries whose fragment class loads; with three entries and one
        // class missing, expected becomes 2.
        int expected = 0;
        for (Object tab : server.state().section("login").getJSONArray("defaultNavigation")) {
            String type = ((JSONObject) tab).getString("type");
            try {
                Class.forName(MainActivity.TAB_FRAGMENTS.get(type));
                expected++;
            } catch (ClassNotFoundException e) {
                // that part is not in the app yet
            }
        }
        // One main-looper task at a time: the tab bar is checked as soon as the navigation answer is shown,
        // before the selected tab's fragment (another part's) is created.
        long end = System.currentTimeMillis() + 10000;
        ViewGroup bar = main.findViewById(com.android.ayplatform.wulian.R.id.main_tab_bar);
        // Stops once the expected number of tabs exist or ten seconds pass; the asserts below then
        // report the count reached.
        while (main.tabs.size() < expected && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                // Sleeping while the looper is idle gives network threads time to post the
                // navigation answer.
                pause(20);
            }
        }
        assertEquals(expected, main.tabs.size());
        assertEquals(expected, bar.getChildCount());
    }

    /** With two home modules, the one picked in ThemeActivity gives the main screen its tabs, in its order. */
    /** The cached user keeps no password after a password log-in. */
    @Test
    public void passwordLogInCachesNoPassword() {
        loginWith("demo", "demo1234");
        nextStartedActivity();
        // The user is cached, yet its password field is null.
        assertNull(((User) Cache.get("CacheKey_USER")).getPassword());
    }

    /** Logging in on the third-party bind screen (one account used before) caches the user without the password too. */
    @Test
    public void bindLogInCachesNoPassword() {
        // Removing the cached user means the wait below passes only once the bind log-in stores a
        // new one.
        Cache.delete("CacheKey_USER");
        // One previously used account is cached before the bind screen opens.
        LoginCacheUtil.updateAccount(java.util.Arrays.asList(new LoginCacheUtil.LoginCacheEntity("u1", "demo")));
        Intent intent = new Intent(app, OauthBindActivity.class).putExtra("sharemediatype", "Dingding").putExtra("openid", "open1");
        OauthBindActivity bind = Robolectric.buildActivity(OauthBindActivity.class, intent).setup().get();
        // Runs tasks posted during setup before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) bind.findViewById(R.id.et_user)).setText("demo");
        ((TextView) bind.findViewById(R.id.et_password)).setText("demo1234");
        pause(600);
        bind.findViewById(R.id.bt_bind_login).performClick();
        // The bind log-in completes asynchronously; the cached user appearing marks its end.
        waitFor(() -> Cache.get("CacheKey_USER") != null);
        assertNull(((User) Cache.get("CacheKey_USER")).getPassword());
    }

    @Test
    public void pickedModuleGivesTheMainScreenItsTabs() {
        // Adds a second home module whose tabs are listed mine then chat but ordered chat 1, mine
        // 2, with chat as default; the asserts below expect chat first, showing tabs follow order
        // rather than list position.
        server.state().section("login").getJSONObject("homepage").getJSONArray("modList").add(JSON.parseObject(
                "{'mod_name':'沟通','linkview':[{'order':'2','is_default':0,'_id':'tab_mine','title':'我的','type':'mysetting'},"
                        + "{'order':'1','is_default':1,'_id':'tab_chat','title':'消息','type':'chat'}]}"));
        loginWith("demo", "demo1234");
        // With two modules the log-in opens ThemeActivity, where the user picks one.
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, nextStartedActivity()).setup().get();
        // The module list loads from the server, so its name is waited for before being clicked.
        waitFor(() -> ViewTreeDumper.findText(theme.getWindow().getDecorView(), "沟通") != null);
        ViewTreeDumper.click(ViewTreeDumper.findText(theme.getWindow().getDecorView(), "沟通"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        waitFor(() -> !main.tabs.isEmpty());
        assertEquals("chat", main.tabs.get(0).getType());
        assertEquals("mysetting", main.tabs.get(1).getType());
        assertEquals(2, main.tabs.size());
        assertTrue(main.tabFragments.get(0).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndEmptyAccountCannotSubmit() {
        LoginActivity activity = loginWith("demo", "wrong-password");
        // The toast text is the server's error message, not a local one.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", toastText());
        assertTrue(activity.findViewById(R.id.login).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((TextView) activity.findViewById(R.id.cardNumAuto)).setText("");
        assertFalse(activity.findViewById(R.id.login).isEnabled());
        ((TextView) activity.findViewById(R.id.cardNumAuto)).setText("demo");
        assertTrue(activity.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void firstLoginOpensPasswordChangeWhichChecksTheRetype() {
        LoginActivity login = loginWith("newbie", "init1234");
        // A one-element array lets the lambda hand the intent back, since it cannot assign a
        // local.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(FirstChangePswActivity.class.getName(), next.getComponent().getClassName());

        FirstChangePswActivity change = Robolectric.buildActivity(FirstChangePswActivity.class, next).setup().get();
        ((TextView) change.findViewById(R.id.psw_first)).setText("changed99");
        ((TextView) change.findViewById(R.id.psw_second)).setText("changed98");
        pause(600);
        change.findViewById(R.id.complete_btn).performClick();
        assertEquals(app.getString(R.string.qy_login_password_mismatch), ((TextView) change.findViewById(R.id.toast_2)).getText().toString());

        ((TextView) change.findViewById(R.id.psw_second)).setText("changed99");
        pause(600);
        change.findViewById(R.id.complete_btn).performClick();
        waitFor(change::isFinishing);
        // The change took effect on the server: the new password logs in and the initial one no
        // longer does.
        assertTrue(loginSucceeds("newbie", "changed99"));
        assertFalse(loginSucceeds("newbie", "init1234"));
    }

    @Test
    public void personalCentreTabLogsOutToLogin() {
        loginWith("demo", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        int mine = -1;
        waitFor(() -> !main.tabs.isEmpty());
        for (int i = 0; i < main.tabs.size(); i++) {
            // mine keeps the last index whose type is mysetting.
            if ("mysetting".equals(main.tabs.get(i).getType())) mine = i;
        }
        main.selectTab(mine);
        // Idling lets the fragment transaction commit so the tab's fragment is shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.tabFragments.get(mine);
        assertTrue(tab instanceof AccountSettingsFragment);
        assertTrue(tab.isVisible());

        tab.getView().findViewById(com.galveza.component_ayprivate.R.id.mview_logout).performClick();
        // Logging out asks for confirmation in a dialog; its confirm button is found by label
        // text.
        View confirm = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(com.galveza.component_ayprivate.R.string.qy_ayprivate_confirm));
        confirm.performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out also removes the cached user.
        assertNull(Cache.get("CacheKey_USER"));
    }

    /**
     * The main screen after log-in: the icon maps are read, the notice socket is connected, and the dashboard tab,
     * whose fragment loads on being shown, loads its charts when selected.
     */
    @Test
    public void mainScreenHasIconsNoticeSocketAndLoadsTheDashboardTabWhenShown() {
        loginWith("demo", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        // The reset loader's icon map fills once the server's answer is read; the qy loader's map
        // is then checked as well.
        waitFor(() -> !IconManager.resetLoader().getIcon("扫码").isEmpty());
        assertFalse(IconManager.switchLoader(IconManager.qyIconLoader).getIcon("earth").isEmpty());
        // The server reports u1 online once the notice socket has connected for that user.
        waitFor(() -> server.online("u1"));
        waitFor(() -> !main.tabs.isEmpty());
        int dashboard = -1;
        for (int i = 0; i < main.tabs.size(); i++) {
            if ("dashboard".equals(main.tabs.get(i).getType())) dashboard = i;
        }
        main.selectTab(dashboard);
        shadowOf(Looper.getMainLooper()).idle();
        HomeDashboardFragment tab = (HomeDashboardFragment) main.tabFragments.get(dashboard);
        assertTrue(tab.isVisible());
        assertNotNull(tab.getChildFragmentManager().findFragmentByTag("DashboardChartsListViewFragment"));
    }

    @Test
    public void registeredAccountCanLogIn() {
        String mobile = "13911112222";
        register(mobile, "新公司", "secret123");
        assertTrue(loginSucceeds(mobile, "secret123"));
        // A second SMS request for the registered number fails with the server's message.
        ApiException again = failure(cb -> LoginServieImpl.getSmsCode(mobile, cb));
        assertEquals("该手机号已注册", again.message);
    }

    /** The register screen's phone field drops a space typed after two digits (only 3 and 8 hold one). */
    @Test
    public void registerPhoneFieldDropsAStraySpace() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView phone = register.findViewById(R.id.phone_edit);
        // A space after three digits would stay, as in 139 then a space, but after 13 it is
        // dropped.
        phone.append("13");
        phone.append(" ");
        assertEquals("13", phone.getText().toString());
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        String mobile = "13933334444";
        register(mobile, "重置公司", "before123");
        // The server keeps the issued code under reset: plus the mobile in its smsCodes section.
        call(cb -> LoginServieImpl.resetPswSendCode(mobile, cb));
        String code = smsCode("reset:" + mobile);
        // Chooses a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        assertEquals("验证码错误", failure(cb -> LoginServieImpl.resetPswCheckCode(mobile, "000000".equals(code) ? "111111" : "000000", cb)).message);
        call(cb -> LoginServieImpl.resetPswCheckCode(mobile, code, cb));
        // The reset set call repeats the verified code with the new password.
        call(cb -> LoginServieImpl.resetPswSet(mobile, "renewed77", code, cb));
        assertTrue(loginSucceeds(mobile, "renewed77"));
        assertFalse(loginSucceeds(mobile, "before123"));
    }

    // ---- helpers ----

    private static String toastText() {
        // Toasts use a custom layout, so the message is read from its toast_text_top view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.altano.appresource.R.id.toast_text_top)).getText().toString();
    }

    private static View findText(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next activity the app starts (ARouter starts it after its interceptors, off the caller's turn). */
    private Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes intents off a queue, so each call here returns the next one
        // started.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Registers a new enterprise's first account through the register calls. */
    private void register(String mobile, String entName, String password) {
        // Steps run in order: send code, check it, check the enterprise name, then create the user
        // with its password.
        call(cb -> LoginServieImpl.getSmsCode(mobile, cb));
        String code = smsCode("register:" + mobile);
        assertNotNull(call(cb -> LoginServieImpl.checkSmsCode(mobile, code, cb)));
        call(cb -> LoginServieImpl.checkEntName(mobile, entName, cb));
        call(cb -> LoginServieImpl.createUser(false, mobile, entName, "王五", password, cb));
    }

    private LoginActivity loginWith(String account, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // Runs posted setup tasks before the form is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.cardNumAuto)).setText(account);
        ((TextView) activity.findViewById(R.id.Pass)).setText(password);
        ((android.widget.CheckBox) activity.findViewById(R.id.checkbox_agreement)).setChecked(true);
        pause(600);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    private boolean loginSucceeds(String account, String password) {
        JSONObject[] result = new JSONObject[1];
        boolean[] done = new boolean[1];
        // Both callbacks set done, but result stays null on failure, so a failed request reads as
        // false.
        LoginServieImpl.loginV2(account, password, "pwd", "RSA", new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                result[0] = o;
                done[0] = true;
            }

            @Override
            public void onFail(ApiException e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        // Success needs the response's code field to equal 1000000; a delivered answer with any
        // other code counts as failure.
        return result[0] != null && result[0].getIntValue("code") == 1000000;
    }

    private String smsCode(String key) {
        return server.state().section("login").getJSONObject("smsCodes").getString(key);
    }

    private interface Call {
        void run(AyResponseCallback<String> callback);
    }

    private String call(Call call) {
        Object[] out = new Object[2];
        call.run(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String t) {
                // A null success is stored as an empty string so the wait below can tell a
                // delivered answer from a pending one.
                out[0] = t == null ? "" : t;
            }

            @Override
            public void onFail(ApiException e) {
                out[1] = e;
            }
        });
        waitFor(() -> out[0] != null || out[1] != null);
        // Fails with the server's message whenever onFail was called.
        assertNull(out[1] == null ? null : ((ApiException) out[1]).message, out[1]);
        return (String) out[0];
    }

    private ApiException failure(Call call) {
        ApiException[] out = new ApiException[1];
        call.run(new AyResponseCallback<String>() {
            // Only onFail is overridden; a success leaves out[0] null, so the wait times out after
            // ten seconds.
            @Override
            public void onFail(ApiException e) {
                out[0] = e;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption fails the test instead of letting it carry on early.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without draining the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Draining the main looper runs the callbacks and UI updates the network threads have
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }
}
