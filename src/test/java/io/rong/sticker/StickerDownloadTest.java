/*
 * Drives StickerPackageStoreAdapter's download callback on a real Robolectric activity. setUp
 * registers a RongExtension through StickerExtensionModule's weak reference and puts a
 * DownloadProgressView in status 1. Each test then hands the callback a zip path or a failure and
 * waits for the status to leave 1. It then checks the view status, StickerPackageDbTask, the
 * emoticon board's current tab and StickerSearchManager: status 2 follows a good package, and 0 a
 * broken one.
 */
package io.rong.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.altano.appresource.util.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.sticker.adapter.StickerPackageStoreAdapter;
import io.rong.sticker.businesslogic.StickerPackageDbTask;
import io.rong.sticker.businesslogic.StickerPackageStorageTask;
import io.rong.sticker.businesslogic.StickerSearchManager;
import io.rong.sticker.emoticontab.StickersTab;
import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.widget.DownloadProgressView;

/** A downloaded sticker package is unpacked, put on the emoticon board and made searchable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerDownloadTest {
    private Activity activity;
    private RongExtension extension;
    private DownloadProgressView view;
    private StickerPackage sp;

    /**
     * Runs before each test. RongIM and ToastUtil are set up with the application before any
     * callback runs, and the weak reference is how the module reaches the extension whose board
     * the first test reads.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.init(app, "key");
        ToastUtil.getInstance(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        extension = new RongExtension(activity);
        StickerExtensionModule.sRongExtensionWeakReference = new WeakReference<>(extension);
        view = new DownloadProgressView(activity);
        // Status 1 is the state awaitStatusChange waits to leave; without it the wait would end at
        // once.
        view.setStatus(1);
        sp = new StickerPackage();
        sp.setPackageId("p1");
        sp.setName("猫咪");
    }

    /**
     * Builds a zip with one folder, p1, holding meta.json and a three-byte s1.png. The folder name
     * is the same as the package id given to the callback.
     */
    private File zip(String meta) throws Exception {
        File f = File.createTempFile("pkg", ".zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("p1/meta.json"));
            z.write(meta.getBytes(StandardCharsets.UTF_8));
            z.putNextEntry(new ZipEntry("p1/s1.png"));
            z.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    /**
     * Polls up to 200 times at 10 ms each, about 2 s, idling the main looper every round so that
     * work posted there from a background thread gets to run. It returns early once the status
     * leaves 1 and never fails by itself, leaving that to the asserts.
     */
    private void awaitStatusChange() throws InterruptedException {
        for (int i = 0; i < 200 && view.getStatus() == 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadedPackageJoinsBoardAndSearch() throws Exception {
        // The one sticker has digest hi, which the search below must match from the spaced query "
        // h i ".
        File zip = zip("{\"name\":\"猫咪\",\"stickers\":[{\"packageId\":\"p1\",\"stickerId\":\"s1\",\"digest\":\"hi\",\"type\":\"png\"}]}");
        new StickerPackageStoreAdapter.StickerPackageDownloadCallbackImpl(view, sp).onSuccess("p1", zip.getPath());
        awaitStatusChange();

        assertEquals(2, view.getStatus());
        assertTrue(StickerPackageDbTask.getInstance().isPackageDownload("p1"));
        // The cast holds only if a successful download leaves a StickersTab as the board's current
        // tab.
        StickersTab tab = (StickersTab) extension.getEmoticonBoard().getCurrentTab();
        assertEquals("p1", tab.getStickerPackage().getPackageId());
        assertEquals("s1", StickerSearchManager.getInstance().getMatchedStickers(" h i ").get(0).getStickerId());
    }

    @Test
    public void brokenZipLeavesPackageNotDownloaded() throws Exception {
        // The empty temp file has no zip entries, and the callback must end at status 0 with p1
        // not recorded as downloaded.
        File bad = File.createTempFile("bad", ".zip");
        new StickerPackageStoreAdapter.StickerPackageDownloadCallbackImpl(view, sp).onSuccess("p1", bad.getPath());
        awaitStatusChange();

        assertEquals(0, view.getStatus());
        assertFalse(StickerPackageDbTask.getInstance().isPackageDownload("p1"));
    }

    /** A store row scrolled away and rebound to a downloaded package keeps 已下载 when the earlier package's download fails. */
    @Test
    public void recycledStoreRowKeepsItsOwnPackagesState() throws Exception {
        // Writing meta.json into p2's package dir makes p2 already present on disk, so the row
        // bound to p2 is expected to show status 2.
        File dir = new File(StickerPackageStorageTask.getPackageDir("p2"));
        dir.mkdirs();
        Files.write(new File(dir, "meta.json").toPath(), "{\"name\":\"狗狗\",\"stickers\":[]}".getBytes(StandardCharsets.UTF_8));
        StickerPackage dog = new StickerPackage();
        dog.setPackageId("p2");
        StickerPackageStoreAdapter adapter = new StickerPackageStoreAdapter(Arrays.asList(sp, dog));
        StickerPackageStoreAdapter.StickerPackageStoreViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        DownloadProgressView rowView = row.itemView.findViewById(com.galveza.component_chat.R.id.sticker_pkg_download);
        // The callback holds the row's progress view together with p1, as it would when that row
        // started a download for p1.
        StickerPackageStoreAdapter.StickerPackageDownloadCallbackImpl download = new StickerPackageStoreAdapter.StickerPackageDownloadCallbackImpl(rowView, sp);
        adapter.onBindViewHolder(row, 1); // the row, downloading p1, scrolled away and came back as p2
        // The failure is for p1, so it must not pull the view, which now shows p2, back from
        // status 2.
        download.onFailure("p1", "timeout");
        assertEquals(2, rowView.getStatus());
    }
}
