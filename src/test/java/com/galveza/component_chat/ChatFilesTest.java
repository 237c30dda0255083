/*
 * Exercises a chat's file history, favourites, sticker store, file search and file sending, signed
 * in as demo through PlatformRule. Before each test the signed-in user is cached and IM is started
 * by hand. Tests then navigate through ChatServiceUtil or explicit intents and let Screens settle
 * to reach the new top activity. Rows are found by text with ChatGroupTest's onScreen, which lays
 * the window out first. Long-press menus are driven by climbing to the first long-clickable parent
 * and clicking the matching entry of the dialog's options list. Results are checked against the
 * platform server's JSON state, which tests also seed or edit before a screen opens.
 */
package com.galveza.component_chat;

import static com.galveza.component_chat.ChatGroupTest.onScreen;
import static com.galveza.component_chat.ChatGroupTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.android.ayplatform.startup.RongCloudStartup;
import com.galveza.component_chat.config.SealAppContext;
import com.galveza.export.chat.ChatServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import io.rong.sticker.store.StickerPackageDetailActivity;
import io.rong.sticker.store.StickerPackageStoreActivity;

/** A chat's files, favourites and sticker packages, signed in as demo against the stand-in server. */
@RunWith(HostRunner.class)
public class ChatFilesTest {

    /**
     * Public so that JUnit applies it; each test starts signed in as demo and reaches the server
     * state through platform.server.
     */
    @Rule
    public final PlatformRule platform = PlatformRule.loggedInAs("demo", "demo1234");

    /**
     * JUnit makes a new instance for each test method, so each test gets its own Screens.
     */
    private final Screens screens = new Screens();

    @Before
    public void startIm() {
        // The user is cached first, and IM is started after that.
        ChatGroupTest.keepSignedInUser();
        // the IM start-up runs once the agreement is accepted; a test has not accepted it
        RongCloudStartup.lateInit(RuntimeEnvironment.getApplication());
        // The start-up can finish after lateInit returns, so the test waits for SealAppContext's
        // instance before any chat screen opens.
        PlatformRule.waitFor(() -> SealAppContext.getInstance() != null);
    }

    /** A file of the group's history is kept as a favourite from its menu and shows in the favourites. */
    @Test
    public void groupFileIsKeptAsFavourite() {
        // Opens g1's file and picture history as a group (the true flag) within enterprise ent1.
        ChatServiceUtil.navigateFileImageHistory("g1", "ent1", true);
        Activity history = screens.settle(500);
        // The rows come from the server, so the test waits until the file name is laid out.
        PlatformRule.waitFor(() -> onScreen(history, "季度计划.docx") != null);
        // The name's TextView is found first, and the loop below climbs its parents to the first
        // long-clickable one, the row that owns the menu.
        View row = onScreen(history, "季度计划.docx");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        ListView options = Screens.dialog().findViewById(R.id.options_list);
        // Every option whose text equals 收藏 is clicked, with no view and with the index given as
        // both position and id.
        for (int i = 0; i < options.getCount(); i++) {
            if ("收藏".equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
        // Saving reaches the server asynchronously, so the test waits for the collections list
        // before it checks that the owner is u1, demo's id.
        PlatformRule.waitFor(() -> !platform.server.state().list("chat", "collections").isEmpty());
        assertEquals("u1", platform.server.state().list("chat", "collections").getJSONObject(0).getString("owner"));

        // The favourites screen must then list the same file by name.
        ChatServiceUtil.navigateFavoriteMsg();
        Activity favourites = screens.settle(500);
        assertTrue(favourites instanceof FavoriteMsgActivity);
        PlatformRule.waitFor(() -> onScreen(favourites, "季度计划.docx") != null);
    }

    /** The group's files and pictures page, recreated by the system after a rotation, still lists the group's file and picture. */
    @Test
    public void aRecreatedHistoryPageStillListsTheGroupsFileAndPicture() {
        // Opened by explicit intent with g1, ent1 and the group flag as extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileImageHistoryActivity.class)
                .putExtra("targetId", "g1").putExtra("entId", "ent1").putExtra("isGroup", true);
        org.robolectric.android.controller.ActivityController<FileImageHistoryActivity> host =
                org.robolectric.Robolectric.buildActivity(FileImageHistoryActivity.class, open).setup();
        // setup() runs the lifecycle up to resume, and recreate() tears the activity down and
        // builds a new instance, as a configuration change would.
        host.recreate();
        // host.get() is read inside the wait, so the check applies to the new instance; it needs
        // both a file row and an image cell.
        PlatformRule.waitFor(() -> onScreen(host.get(), "季度计划.docx") != null && host.get().findViewById(R.id.id_item_image) != null);
    }

    /** A GIF of the group's pictures is saved from its menu's 保存 into the pictures folder, as a GIF. */
    @Test
    public void groupGifIsSavedToPictures() throws Exception {
        // The file holds only the GIF89a header, and only the saved file's .gif extension is
        // checked later.
        java.io.File gif = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "smile.gif");
        java.nio.file.Files.write(gif.toPath(), "GIF89a".getBytes("UTF-8"));
        java.util.List<Object> storage = platform.server.state().list("chat", "storage");
        // Removing every stored image message leaves this GIF as the only cell on the pictures
        // page.
        storage.removeIf(o -> "RC:ImgMsg".equals(((com.alibaba.fastjson.JSONObject) o).getString("classname")));
        storage.add(com.alibaba.fastjson.JSON.parseObject("{\"sender\": \"u2\", \"groupId\": \"g1\", \"targetType\": 3, \"classname\": \"RC:GIFMsg\", "
                + "\"dateTime\": 1765000300000, \"msgUID\": \"s4\", \"content\": \"{\\\"localPath\\\":\\\"file://" + gif.getPath() + "\\\"}\"}"));
        ChatServiceUtil.navigateFileImageHistory("g1", "ent1", true);
        Activity history = screens.settle(500);
        ((androidx.viewpager.widget.ViewPager) history.findViewById(R.id.content)).setCurrentItem(1);
        // onScreen is called only to lay the page out so the grid binds its cells; the result of
        // its '-' search is ignored.
        PlatformRule.waitFor(() -> { onScreen(history, "-"); return history.findViewById(R.id.id_item_image) != null; });
        View cell = history.findViewById(R.id.id_item_image);
        while (!cell.isLongClickable()) cell = (View) cell.getParent();
        cell.performLongClick();
        ListView options = Screens.dialog().findViewById(R.id.options_list);
        for (int i = 0; i < options.getCount(); i++) {
            if ("保存".equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        // Exactly one .gif must be in the public pictures folder after the click.
        assertEquals(1, pictures.listFiles((dir, name) -> name.endsWith(".gif")).length);
    }

    /** A short video found by the file search is opened for download from its menu's 下载. */
    @Test
    public void aSearchedVideoIsOpenedForDownload() {
        // Adds a short-video message named 团建.mp4 with a remote url, so the search has something
        // to find.
        platform.server.state().list("chat", "storage").add(com.alibaba.fastjson.JSON.parseObject("{\"sender\": \"u2\", \"groupId\": \"g1\", "
                + "\"targetType\": 3, \"classname\": \"QY:SightMsg\", \"dateTime\": 1765000200000, \"msgUID\": \"s3\", \"realName\": \"新同事\", "
                + "\"avatar\": \"\", \"content\": \"{\\\"name\\\":\\\"团建.mp4\\\",\\\"size\\\":4096,\\\"remoteUrl\\\":\\\"https://files.example/chat/team.mp4\\\"}\"}"));
        // Started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), FileHistorySearchActivity.class)
                .putExtra("targetId", "g1").putExtra("entId", "ent1").putExtra("isGroup", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity search = screens.settle(500);
        ((android.widget.EditText) search.findViewById(R.id.search_super_edit)).setText("团建");
        // Setting 团建 in the search field starts the search, and the test waits for the matching
        // row.
        PlatformRule.waitFor(() -> onScreen(search, "团建.mp4") != null);
        View row = onScreen(search, "团建.mp4");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        ListView options = Screens.dialog().findViewById(R.id.options_list);
        for (int i = 0; i < options.getCount(); i++) {
            if ("下载".equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
        // Choosing 下载 must bring the file detail screen to the top.
        assertTrue(screens.settle(500) instanceof com.galveza.fileimage.activity.FileDetailActivity);
    }

    /** The sticker store lists the packages of the sticker host (the platform server); a package's page shows its stickers. */
    @Test
    public void stickerStoreShowsAPackage() {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), StickerPackageStoreActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity store = screens.settle(500);
        // The package list loads from the server, so the test waits for the package name before
        // tapping it.
        PlatformRule.waitFor(() -> onScreen(store, "小猫日常") != null);
        tap(onScreen(store, "小猫日常"));
        StickerPackageDetailActivity detail = (StickerPackageDetailActivity) screens.settle(500);
        PlatformRule.waitFor(() -> detail.findViewById(R.id.sticker_pkg_detail_gv).getVisibility() == View.VISIBLE);
    }

    /** A favourite's menu pins it (置顶) and, confirmed, deletes it (删除); the server keeps both. */
    @Test
    public void favouriteIsPinnedAndDeleted() {
        // The seeded JSON object is kept by reference, and the wait below reads setTop straight
        // from it, so the server must change it in place.
        com.alibaba.fastjson.JSONObject seeded = platform.server.state().list("chat", "collections").getJSONObject(0);
        ChatServiceUtil.navigateFavoriteMsg();
        Activity favourites = screens.settle(500);
        PlatformRule.waitFor(() -> onScreen(favourites, "季度报告周五前提交") != null);
        favouriteAction(favourites, "置顶");
        PlatformRule.waitFor(() -> seeded.getIntValue("setTop") == 1);
        favouriteAction(favourites, "删除");
        // The 删除 button of the confirm dialog is found by text inside its own window and clicked.
        com.android.ayplatform.host.ViewTreeDumper.click(com.android.ayplatform.host.ViewTreeDumper.findText(Screens.dialog().getWindow().getDecorView(), "删除"));
        PlatformRule.waitFor(() -> platform.server.state().list("chat", "collections").isEmpty());
    }

    /**
     * Long-presses the seeded favourite 季度报告周五前提交 and clicks every menu option equal to action;
     * any confirmation or waiting is left to the caller.
     */
    private static void favouriteAction(Activity favourites, String action) {
        View row = onScreen(favourites, "季度报告周五前提交");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        ListView options = Screens.dialog().findViewById(R.id.options_list);
        for (int i = 0; i < options.getCount(); i++) {
            if (action.equals(options.getItemAtPosition(i))) options.performItemClick(null, i, i);
        }
    }

    /** A file sent in a chat (更多 → [文件]) is downloaded from its preview's 下载 with the bytes sent. */
    @Test
    public void aSentFileIsDownloadedFromItsPreview() throws Exception {
        // Connects IM as u1 with no callback before the chat is opened.
        io.rong.imkit.RongIM.connect("u1", null);
        Screens.grantRuntimePermissions();
        // The file is written into the download folder, where the picker lists it and where the
        // preview's download later writes it back.
        java.io.File file = new java.io.File(com.altano.base.utils.FileUtil.getDownloadDir(), "周报.txt");
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), "本周完成".getBytes("UTF-8"));
        ChatServiceUtil.getChatApiService().startPrivateChat("u2");
        Activity chat = screens.settle(1500);
        // Each label is waited for before it is clicked, in the order given.
        for (String step : new String[] {"更多", "[文件]"}) {
            PlatformRule.waitFor(() -> onScreen(chat, step) != null);
            com.android.ayplatform.host.ViewTreeDumper.click(onScreen(chat, step));
        }
        Activity picker = screens.settle(1000);
        PlatformRule.waitFor(() -> onScreen(picker, "周报.txt") != null);
        com.android.ayplatform.host.ViewTreeDumper.click(onScreen(picker, "周报.txt"));
        com.android.ayplatform.host.ViewTreeDumper.click(onScreen(picker, "确定"));
        screens.settle(1500);
        // Waits until the first of up to 10 private messages with u2 reports SENT, so the upload
        // has finished before the local copy is deleted.
        PlatformRule.waitFor(() -> {
            java.util.List<io.rong.imlib.model.Message> sent = io.rong.imlib.RongIMClient.getInstance().getHistoryMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "u2", 0, 10);
            return !sent.isEmpty() && sent.get(0).getSentStatus() == io.rong.imlib.model.Message.SentStatus.SENT;
        });
        // With the local copy deleted, the file can only come back through the preview's download.
        file.delete();
        com.android.ayplatform.host.ViewTreeDumper.click(onScreen(chat, "周报.txt"));
        Activity preview = screens.settle(1000);
        com.android.ayplatform.host.ViewTreeDumper.click(onScreen(preview, "下载"));
        // settle is polled inside the wait so the download's callbacks run before the file is
        // checked again.
        PlatformRule.waitFor(() -> { screens.settle(100); return file.exists() && file.length() > 0; });
        assertEquals("本周完成", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
