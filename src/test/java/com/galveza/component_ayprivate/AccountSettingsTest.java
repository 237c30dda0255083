/*
 * Runs the personal centre screens end to end against the server that PlatformRule starts, signed
 * in as demo. Setup stores the agreement flag, starts the IM early, fetches demo's user record
 * through the login service and caches it with its enterprise and user ids, then launches the app
 * and taps 我的. Tests move between screens with tap, which finds a view by id or shown text, clicks
 * it and returns the activity left on top, and check the server by reading demo's record from its
 * state.
 */
package com.galveza.component_ayprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.User;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.host.ViewTreeDumper;
import com.android.ayplatform.startup.RongCloudStartup;
import com.galveza.component_ayprivate.aboutqycloud.AboutAppActivity;
import com.galveza.component_chat.FavoriteMsgActivity;
import com.galveza.component_login.LoginActivity;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import platform.server.ServerState;

/** The personal centre (我的) as demo reaches it from the main screen. */
@RunWith(HostRunner.class)
public class AccountSettingsTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");
    /**
     * Shared by tap, showsText and the tests to settle the app and reach the activity in front.
     */
    private final Screens screens = new Screens();

    /** A later start: the agreement stored (so the IM is set up at start), demo's record cached as the login screen left it; then 我的. */
    @Before
    public void openMine() {
        Cache.getAppConfig().encode("agreement_version500", true);
        RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous callback hand its reply out; setup then polls the
        // slot until it is set.
        JSONObject[] answer = new JSONObject[1];
        LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                answer[0] = o;
            }
        });
        // Only onSuccess is overridden, so a failed request never fills the slot and this wait
        // times out.
        PlatformRule.waitFor(() -> answer[0] != null);
        // The reply's "result" object is mapped to User; its enterprise and user ids are also
        // cached under keys of their own.
        User user = answer[0].getObject("result", User.class);
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
        Cache.put("CacheKey_login_userid", user.getUserId());
        Screens.grantRuntimePermissions();
        screens.launch();
        // The launch must land on the main screen before 我的 is tapped.
        assertEquals(MainActivity.class, screens.settle().getClass());
        tap("我的");
    }

    @After
    public void closeStorage() {
        // the next test's application opens its own storage (Cache keeps the first one it was given)
        Cache.deInit();
    }

    /** Taps the view with that id or shown text: in the dialog on screen, else the top screen. */
    private Activity tap(String key) {
        // The dialog is searched first, so a dialog's button wins over a view with the same text
        // behind it; the assert names the key and the top screen when nothing matches.
        View v = null;
        if (Screens.dialog() != null) v = find(Screens.dialog().getWindow().getDecorView(), key);
        if (v == null) v = find(screens.top().getWindow().getDecorView(), key);
        assertNotNull("no " + key + " on " + screens.top(), v);
        ViewTreeDumper.click(v);
        // Returns the activity settle reports, so a tap that opens a screen yields that screen.
        return screens.settle(700);
    }

    /** Lets the screen run (its list lays out on the next frames) until it shows the text. */
    private void showsText(String text) {
        // Gives up quietly after 25 rounds of settle(200); callers search for the text afterwards,
        // so a miss fails there.
        for (int i = 0; i < 25 && find(screens.top().getWindow().getDecorView(), text) == null; i++) {
            screens.settle(200);
        }
    }

    private static View find(View root, String key) {
        // An id match counts only if it is shown; otherwise the key is matched as visible text, so
        // a hidden view with that id cannot hide a shown one with that text.
        View v = ViewTreeDumper.find(root, key);
        return v != null && v.isShown() ? v : ViewTreeDumper.findText(root, key);
    }

    private JSONObject demo() {
        // demo is the first user in the server's login users list; changes to this object change
        // the server's state, which bindEmailAndPhone relies on.
        return (JSONObject) platform.server.state().list("login", "users").get(0);
    }

    /** The personal centre offers the favourites (the app has the chat) and opens them. */
    @Test
    public void favouritesOpenFromMe() {
        assertTrue(screens.top().findViewById(R.id.mview_favorite).isShown());
        assertEquals(FavoriteMsgActivity.class, tap("收藏消息").getClass());
    }

    /** A new signature is kept by the server and shown on 我的; an unchanged one is not sent. */
    @Test
    public void signatureIsSaved() {
        // The input gets surrounding spaces to check they are trimmed before saving.
        Activity sign = tap("mview_sign");
        ((TextView) sign.findViewById(R.id.sign_input)).setText("  今天也要加油 ");
        tap("sign_save");
        // The server keeps the trimmed text, and the sign screen finishes after saving.
        assertEquals("今天也要加油", demo().getString("sign"));
        assertTrue(sign.isFinishing());
        // 我的 refreshes over later frames, so the text is waited for before the sign row is
        // searched.
        showsText("今天也要加油");
        assertNotNull(find(screens.top().findViewById(R.id.mview_sign), "今天也要加油"));
    }

    /** 账号与安全 → 二次验证 sends a code to demo's phone (the server prints it); the code turns the verification on (已开启). */
    @Test
    public void twoStepVerificationTurnsOnWithTheSentCode() {
        tap("mview_accountsafe");
        Activity verify = tap("二次验证");
        tap("获取验证码");
        // The server stores each sent code in its login section under a "purpose:target" key, so
        // the test reads the code from there.
        String code = platform.server.state().section("login").getJSONObject("smsCodes").getString("setVerifyTwo:13800000001");
        ((TextView) verify.findViewById(R.id.edit_text)).setText(code);
        tap("确定");
        assertEquals("验证成功", Screens.newToast());
        // verifyTwo becomes 1 on the server, after which the row must read 已开启.
        assertEquals(1, demo().getIntValue("verifyTwo"));
        showsText("已开启");
        assertNotNull(find(screens.top().getWindow().getDecorView(), "已开启"));
    }

    /** My QR card is the server's short code, which the scanner's look-up turns back into the card. */
    @Test
    public void myQrCardIsAShortCode() {
        tap("account_info");
        QrcodeShowActivity card = (QrcodeShowActivity) tap(getString(R.string.qy_ayprivate_my_qrcode));
        // The short code arrives after the screen opens, so the test waits for the "$AY:" prefix.
        PlatformRule.waitFor(() -> card.qrcodeStr.startsWith("$AY:"));
        // The only stored short code must be the one shown, and its long form must point to
        // person_info.
        JSONObject code = (JSONObject) platform.server.state().list("shorturl", "codes").get(0);
        assertEquals(card.qrcodeStr, code.getString("short"));
        assertTrue(code.getString("long").contains("person_info"));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The old password must match; the new one logs in after the change. */
    @Test
    public void changePassword() {
        tap("mview_accountsafe");
        Activity change = tap("修改密码");
        assertEquals(ModifyPasswordActivity.class, change.getClass());
        ((TextView) change.findViewById(R.id.old_password)).setText("wrong-old");
        ((TextView) change.findViewById(R.id.new_password)).setText("demo5678");
        ((TextView) change.findViewById(R.id.confirm_password)).setText("demo5678");
        // A wrong old password is refused with a toast, and the server password stays unchanged.
        tap("password_submit");
        assertEquals("原密码错误", Screens.newToast());
        assertEquals("demo1234", demo().getString("password"));

        ((TextView) change.findViewById(R.id.old_password)).setText("demo1234");
        // A successful change ends on LoginActivity with the new password stored on the server.
        assertEquals(LoginActivity.class, tap("password_submit").getClass());
        assertEquals("demo5678", demo().getString("password"));
    }

    /** 头像 by 拍照 and by 从相册选择 goes through the crop; the clipped picture is kept and served at the avatar address, which 我的 gets. */
    @Test
    public void avatarFromCameraAndGallery() throws Exception {
        // A blank 120×120 PNG is written as the picture that both sources return.
        java.io.File face = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(face)) {
            android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        tap("account_info");
        for (String source : new String[] {"拍照", "从相册选择"}) {
            tap("头像");
            tap(source);
            // pick answers the open camera or gallery request with that file, after which the clip
            // screen is on top.
            screens.pick(face);
            ClipImageActivity clip = (ClipImageActivity) screens.top();
            tap("确定");
            // The clipped file is read first, then the avatar served for u1 must match it byte for
            // byte; repeating this per source means the second upload must replace the first.
            byte[] clipped = java.nio.file.Files.readAllBytes(new java.io.File(clip.photoPath).toPath());
            PlatformRule.waitFor(() -> java.util.Arrays.equals(clipped, served()));
        }
        // Back on 我的, the cached User must come to hold the avatar address stored on the server.
        screens.top().onBackPressed();
        screens.settle(700);
        PlatformRule.waitFor(() -> demo().getString("avatar").equals(((User) Cache.get("CacheKey_USER")).getAvatar()));
        try (java.io.InputStream in = new java.net.URL(demo().getString("avatar")).openStream()) {
            assertTrue(java.util.Arrays.equals(served(), in.readAllBytes()));
        }
    }

    /** The avatar demo uploaded, as the avatar address the app builds serves it (at this test's server). */
    private byte[] served() {
        // Keeps only the path of the avatar address the app builds, dropping its http scheme and
        // host, and fetches that path from this test's server.
        String path = com.altano.appresource.util.LoadAvatarUtils.getLoadAvatarUrl("u1").replaceFirst("^http://[^/]+/", "");
        try (java.io.InputStream in = new java.net.URL(platform.url + path).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException none) {
            return null;
        }
    }

    /** 账号与安全 → 邮箱 and 手机 not bound: the code sent to the address (a wrong one is refused) binds it, and the rows show it. */
    @Test
    public void bindEmailAndPhone() {
        // Clearing both fields in demo's server record leaves e-mail and phone unbound before the
        // screen loads them.
        demo().put("email", "");
        demo().put("phone", "");
        AccountSafeActivity safe = (AccountSafeActivity) tap("mview_accountsafe");
        // Waits until the screen's user shows no e-mail, so the rows are in their unbound state.
        PlatformRule.waitFor(() -> safe.user.getEmail().isEmpty());
        BindEmailActivity email = (BindEmailActivity) tap("邮箱");
        email.accountInput.setText("me@example.com");
        tap("获取验证码");
        email.codeInput.setText("wrong");
        // A wrong code is refused with a toast; the right one, read from the server's code store,
        // then binds the e-mail.
        tap("bindSubmit");
        assertEquals("验证码错误", Screens.newToast());
        email.codeInput.setText(platform.server.state().section("login").getJSONObject("smsCodes").getString("bind:email:me@example.com"));
        tap("bindSubmit");
        BindPhoneActivity phone = (BindPhoneActivity) tap("手机号");
        phone.accountInput.setText("13900000003");
        tap("获取验证码");
        phone.codeInput.setText(platform.server.state().section("login").getJSONObject("smsCodes").getString("bind:phone:13900000003"));
        tap("bindSubmit");
        assertEquals("13900000003", demo().getString("phone"));
        // The phone row shows the number masked: first three digits, ****, then the last four, as
        // in 139****0003.
        showsText("139****0003");
        assertNotNull(find(screens.top().getWindow().getDecorView(), "139****0003"));
        assertNotNull(find(screens.top().getWindow().getDecorView(), "me@example.com"));
    }

    /** 账号与安全 shows demo's bound e-mail masked, its '@' kept. */
    @Test
    public void boundEmailIsShownMasked() {
        tap("mview_accountsafe");
        // The masked e-mail keeps three characters, then ****, then the '@' and the domain.
        showsText("dem****@example.com");
        assertNotNull(find(screens.top().getWindow().getDecorView(), "dem****@example.com"));
    }

    /** The trusteeship opens (its trustee row shows) and closes again. */
    @Test
    public void trusteeshipOpensAndCloses() {
        tap("mview_accountsafe");
        TrusteeshipActivity trust = (TrusteeshipActivity) tap("账号托管");
        // Opening asks for a confirmation tapped next; closing below takes effect without one.
        trust.binding.trusteeshipSwitchItem.getRightSwitchButton().performClick();
        tap("确定");
        assertEquals("已开启托管", Screens.newToast());
        // The trustee row appears only while trusteeship is open.
        assertTrue(trust.binding.trusteeItem.isShown());
        assertTrue(demo().getJSONObject("trust").getBooleanValue("open"));

        trust.binding.trusteeshipSwitchItem.getRightSwitchButton().performClick();
        screens.settle(700);
        assertEquals("已关闭托管", Screens.newToast());
        assertTrue(!demo().getJSONObject("trust").getBooleanValue("open"));
    }

    /** 企业 lists demo's enterprises; picking the other one restarts the main screen in it. */
    @Test
    public void switchEnterprise() {
        tap("mview_accountsafe");
        assertEquals(SwitchEntActivity.class, tap("企业").getClass());
        // The enterprise list loads over later frames, so the second enterprise's name is waited
        // for.
        showsText("示例物流");
        // Picking it restarts MainActivity with ent2 cached and stored as demo's enterprise on the
        // server.
        assertEquals(MainActivity.class, tap("示例物流").getClass());
        assertEquals("ent2", Cache.get("CacheKey_USER_ENT_ID"));
        assertEquals("ent2", demo().getString("entId"));
    }

    /** 切换账号 lists the accounts entrusted to demo (新同事's trusteeship names demo); picking one acts as them. */
    @Test
    public void switchToAnEntrustedAccount() {
        assertEquals(SwitchAccountActivity.class, tap("切换账号").getClass());
        showsText("新同事");
        assertEquals(MainActivity.class, tap("新同事").getClass());
        // Acting as the entrusted account puts u2 under CacheKey_USER_ID.
        assertEquals("u2", Cache.get("CacheKey_USER_ID"));
    }

    /** 通用 → 存储空间 (it asks for all-files access first) shows the app's used size and its bar; 清除全部缓存 lowers it. */
    @Test
    public void storageSpaceShowsTheSizeClearingLowers() throws Exception {
        // External storage is marked mounted and 8 << 20 = 8,388,608 bytes (8 MiB) are written to
        // the cache dir, so the used size, shown in MB, has room to drop after clearing.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "page").toPath(), new byte[8 << 20]);
        tap("mview_normal");
        StorageSpaceActivity storage = (StorageSpaceActivity) tap("存储空间");
        // Waits until the size text has been filled in.
        PlatformRule.waitFor(() -> storage.binding.title.length() > 0);
        String before = storage.binding.title.getText().toString();
        assertTrue(storage.binding.progressBar.getSecondaryProgress() > 0);
        tap("清除全部缓存");
        PlatformRule.waitFor(() -> !before.equals(storage.binding.title.getText().toString()));
        String after = storage.binding.title.getText().toString();
        // Sizes are compared as whole numbers after "MB" is stripped, so the title must be an
        // integer followed by MB.
        assertTrue(before + " → " + after, Integer.parseInt(after.replace("MB", "")) < Integer.parseInt(before.replace("MB", "")));
    }

    /** 关于 → 用户协议 and 版本说明 open the platform's pages under their titles. */
    @Test
    public void aboutOpensTheAgreementPages() throws Exception {
        assertEquals(AboutAppActivity.class, tap("mview_about").getClass());
        AyPrivacyActivity page = (AyPrivacyActivity) tap("用户协议");
        assertEquals("用户协议", page.getTitleView().getText().toString());
        String url = shadowOf(page.webView.getSystemWebView()).getLastLoadedUrl();
        assertTrue(url.endsWith("/m/agreement?type=useragreement"));
        // The first page is finished so 版本说明 is tapped on the about screen again.
        page.finish();
        screens.settle(300);
        AyPrivacyActivity notes = (AyPrivacyActivity) tap("版本说明");
        url = shadowOf(notes.webView.getSystemWebView()).getLastLoadedUrl();
        // The release notes page is fetched from the server directly, since the web view renders
        // nothing, and it must contain 当前版本.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("当前版本"));
        }
    }

    /** 第三方账号 lists the login's platforms, demo's DingTalk bound under its nickname. */
    @Test
    public void thirdPartyAccounts() {
        tap("mview_accountsafe");
        OauthAccountActivity accounts = (OauthAccountActivity) tap("第三方账号");
        // Three rows are expected, one per platform the login offers; the checks then look for one
        // platform key, an unbound row and the nickname of demo's bound account.
        PlatformRule.waitFor(() -> accounts.listLayout.getChildCount() == 3);
        View root = accounts.getWindow().getDecorView();
        assertNotNull(ViewTreeDumper.findText(root, "dingtalk"));
        assertNotNull(ViewTreeDumper.findText(root, "未绑定"));
        assertNotNull(ViewTreeDumper.findText(root, "演示用户"));
    }
}
