/*
 * Runs the picture picker and its full-screen preview under Robolectric against a test media
 * store. A ContentProvider registered under the "media" authority answers every query with one row
 * per temporary PNG in the shared pictures list, so ChoosePictureActivity lists exactly those
 * files. Setup creates the files, grants the media permissions and mounts external storage before
 * any activity is built. Each picker case waits on the main looper for the list, ticks a picture
 * in the grid, confirms and reads the activity's result. The preview case builds
 * GalleryPhotoActivity directly from an intent.
 */
package com.galveza.fileimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.ayplatform.host.Screens;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.fileimage.activity.ChoosePictureActivity;
import com.galveza.fileimage.activity.GalleryPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.icon.IconManager;

/** Picking pictures from the device's gallery, as attachments and chat open the picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChoosePictureTest {
    /**
     * Robolectric creates the provider, and it reads this static list, so the list is cleared and
     * refilled in setUp before the provider is registered.
     */
    static final List<File> pictures = new ArrayList<>();

    /** The device's media store: one row per picture file, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the uri, selection and sort, and fills whatever columns are projected. The row
         * gets the path, a fixed PNG mime type, the file size, a "Camera" bucket with id 7, and
         * for any other column the last-modified time in seconds (12345 ms gives 12).
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns come straight from the caller's projection, so every projected slot gets a
            // value whatever its name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : pictures) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/png"; break;
                        case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.MediaColumns.BUCKET_ID: row[i] = "7"; break;
                        default: row[i] = f.lastModified() / 1000;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query is used, so the other operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Icons, runtime permissions and both media read permissions are all set up before any
        // activity is built.
        IconManager.init(RuntimeEnvironment.getApplication());
        Screens.grantRuntimePermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        // External storage is reported as mounted for the whole case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pictures.clear();
        for (int i = 0; i < 2; i++) {
            // Two real 40x30 PNGs are written, so each file has a length and decodable content for
            // the confirm step.
            File f = File.createTempFile("pic" + i, ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            pictures.add(f);
        }
        // Registered last, after the files exist, under the "media" authority that MediaStore URIs
        // use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /**
     * Polls up to 300 times, sleeping 10 ms each round (about 3 s), and idles the main looper
     * every round so posted work runs. On timeout it returns without error and leaves the next
     * assertion to fail.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Tick one picture of the gallery and confirm: it goes back compressed, with its path. */
    @Test
    public void chosenPictureGoesBackCompressed() throws Exception {
        ChoosePictureActivity activity = Robolectric.buildActivity(ChoosePictureActivity.class).setup().visible().get();
        // Two provider rows become two display items. The title reads 最近项目, and confirm starts
        // disabled because nothing is ticked.
        await(() -> activity.displayItems.size() == 2);
        assertEquals("最近项目", activity.titleView.getText().toString());
        assertFalse(activity.sureView.isEnabled());

        RecyclerView grid = activity.recyclerView;
        // The grid must be measured and laid out at 480x800 so a view holder exists at position 1
        // to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Position 1 is the second file, which is why the result is compared with pictures.get(1).
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.sureView.isEnabled());

        activity.sureView.performClick();
        // Confirming does not finish the activity at once, so the test waits for it to finish
        // before reading the result.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<MediaItem> data = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(1, data.size());
        assertEquals(pictures.get(1).getPath(), data.get(0).getPath());
        // The compressed copy must exist on disk as a file.
        assertTrue(new File(data.get(0).getCompressPath()).isFile());
    }

    /** Original size ticked first, then a picture: it goes back as it is, not compressed. */
    @Test
    public void pictureTickedAfterOriginalSizeGoesBackUncompressed() throws Exception {
        ChoosePictureActivity activity = Robolectric.buildActivity(ChoosePictureActivity.class).setup().visible().get();
        await(() -> activity.displayItems.size() == 2);
        // Original size is ticked before any picture is ticked.
        activity.originSelectView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.recyclerView;
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.sureView.performClick();
        await(activity::isFinishing);
        ArrayList<MediaItem> data = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("data");
        // With original size on, compressPath equals the source path, so no compressed copy was
        // made.
        assertEquals(pictures.get(1).getPath(), data.get(0).getCompressPath());
    }

    /** In the preview a further picture is refused once the limit is reached; back hands the selection over. */
    @Test
    public void previewKeepsTheLimit() {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (File f : pictures) {
            MediaItem item = new MediaItem();
            item.setPath(f.getPath());
            item.setMediaType(MediaType.IMAGE);
            items.add(item);
        }
        // The first item is already selected and max is 1, so the limit is reached before the
        // preview opens. An id of 1 opens the preview on the second item, shown as "2/2".
        ArrayList<MediaItem> selected = new ArrayList<>(items.subList(0, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPhotoActivity.class)
                .putParcelableArrayListExtra("picList", items).putParcelableArrayListExtra("selectList", selected)
                .putExtra("id", 1).putExtra("max", 1);
        GalleryPhotoActivity activity = Robolectric.buildActivity(GalleryPhotoActivity.class, intent).setup().get();
        assertEquals("2/2", activity.indexView.getText().toString());

        // Ticking the second item is refused, so the selection still holds one item.
        activity.checkView.performClick();
        assertEquals(1, activity.selectList.size());
        // Back, not confirm, ends the preview. The result carries the unchanged selection with
        // send set to false.
        activity.onBackPressed();
        ArrayList<MediaItem> back = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals(pictures.get(0).getPath(), back.get(0).getPath());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("send", true));
    }
}
