/*
 * Runs the full host platform with a logged-in account and follows a post's attached PDF from the
 * work world feed. A helper puts a user and an enterprise id in the cache, navigates to the work
 * world through ARouter, and waits until the file name appears. One case taps the file, checks
 * that the preview page's web view loaded a file-preview address, fetches that page over HTTP, and
 * downloads from the preview. The other case long-presses the file, picks 下载 in the dialog,
 * downloads on the file's detail page, and follows the completion notice back to that page.
 */
package com.galveza.fileimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

/**
 * A post's file previewed online and downloaded (apart from ImageViewerTest, whose picture case races with the
 * viewer's text scan, which ML Kit cannot run here, when other cases run before it).
 */
@RunWith(HostRunner.class)
public class FilePreviewTest {

    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /** The work world open on the seed's post of 新同事 with 巡检报告.pdf (kept by the stand-in as an upload). */
    private android.app.Activity workWorldWithAFilePost(Screens screens) {
        // The user and enterprise id are put in the cache before navigation, so they are present
        // when the work world opens.
        com.altano.appresource.entity.User me = new com.altano.appresource.entity.User();
        me.userId = "u1";
        me.setRealName("演示用户");
        com.altano.base.cache.Cache.put("CacheKey_USER", me);
        com.altano.base.cache.Cache.put("CacheKey_USER_ENT_ID", "ent1");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/workworld/WorkWorldActivity").navigation();
        // The activity returned by settle is used as the feed. waitFor then blocks until the
        // post's file name is in its view tree.
        android.app.Activity feed = screens.settle(1500);
        PlatformRule.waitFor(() -> com.android.ayplatform.host.ViewTreeDumper.findText(feed.getWindow().getDecorView(), "巡检报告.pdf") != null);
        return feed;
    }

    @Test
    public void aPostsFileOpensInItsOnlinePreview() throws Exception {
        Screens screens = new Screens();
        android.app.Activity feed = workWorldWithAFilePost(screens);
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(feed.getWindow().getDecorView(), "巡检报告.pdf"));
        com.galveza.fileimage.activity.PreViewH5Activity preview = (com.galveza.fileimage.activity.PreViewH5Activity) screens.settle(1000);
        // The URL is the last one loaded by the WebView underneath the preview fragment, read
        // through its shadow.
        String url = org.robolectric.Shadows.shadowOf(preview.fragment.webView.getSystemWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/api/filepreview?src="));
        // the stand-in's page for that address names the file
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The address is fetched over a real connection, and the test expects status 200 and a
        // body that names the file.
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("巡检报告.pdf"));

        // 下载 downloads the file on the page itself, as the file's page does
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(preview.getWindow().getDecorView(), "下载"));
        // Each poll settles the UI for 100 ms, then requires the first notification's text to be
        // 下载完成. Only the first notification is checked.
        PlatformRule.waitFor(() -> { screens.settle(100); return !Screens.notifications().isEmpty() && "下载完成".contentEquals(
                Screens.notifications().get(0).getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT)); });
        File saved = new File(com.altano.base.utils.FileUtil.getDownloadDir(), "巡检报告.pdf");
        // The saved bytes, decoded as UTF-8, must match the served content exactly.
        assertEquals("%PDF-1.4 1号罐区温度正常", new String(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        // Downloading from the preview leaves the page open.
        assertFalse(preview.isFinishing());
    }

    @Test
    public void aPostsFileIsDownloadedFromItsPage() throws Exception {
        Screens screens = new Screens();
        android.app.Activity feed = workWorldWithAFilePost(screens);
        com.android.ayplatform.host.ViewTreeDumper.longClick(com.android.ayplatform.host.ViewTreeDumper.findText(feed.getWindow().getDecorView(), "巡检报告.pdf"));
        screens.settle(300);
        // Screens.dialog() is the dialog the long press opened. Its 下载 entry leads to the file's
        // detail page.
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(Screens.dialog().getWindow().getDecorView(), "下载"));
        com.galveza.fileimage.activity.FileDetailActivity detail = (com.galveza.fileimage.activity.FileDetailActivity) screens.settle(500);
        // The action reads 下载 before downloading and 打开 afterwards, which is the change waited on
        // below.
        assertEquals("下载", detail.actionView.getText().toString());

        com.android.ayplatform.host.ViewTreeDumper.click(detail.actionView);
        PlatformRule.waitFor(() -> { screens.settle(100); return "打开".contentEquals(detail.actionView.getText()); });
        File saved = new File(com.altano.base.utils.FileUtil.getDownloadDir(), "巡检报告.pdf");
        assertEquals("%PDF-1.4 1号罐区温度正常", new String(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.charset.StandardCharsets.UTF_8));
        // the finished download's notice opens the file's page again
        android.service.notification.StatusBarNotification notice = Screens.notifications().get(0);
        assertEquals("下载完成", notice.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Tapping the notice must bring up a FileDetailActivity again.
        assertTrue(screens.tap(notice) instanceof com.galveza.fileimage.activity.FileDetailActivity);
    }

}
