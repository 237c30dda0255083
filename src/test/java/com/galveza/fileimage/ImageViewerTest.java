/*
 * Opens one local PNG in the image viewer through the file-image service and checks that it loads
 * and closes. The picture is written to the app's files directory and wrapped in a PictureEntity
 * whose original is that path. It is passed to showPicViewer at index 0. The viewer's current
 * content must carry that path and reach SUCCESS. The rotate control must be visible, and a tap on
 * the zoomable view must finish the viewer.
 */
package com.galveza.fileimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.PlatformRule;
import com.android.ayplatform.host.Screens;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.github.iielse.imageviewer.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.media.image.viewer.model.ImageMessageContent;

/** A picture opened in the image viewer. */
@RunWith(HostRunner.class)
public class ImageViewerTest {

    @Test
    public void previewAPictureAndCloseIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64x48 PNG is written so the viewer has a decodable image to load.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureEntity entity = new PictureEntity();
        entity.setOriginal(picture.getAbsolutePath());
        entity.setThumbnail("");
        ArrayList<PictureEntity> pictures = new ArrayList<>();
        pictures.add(entity);

        Screens screens = new Screens();
        FileImageServiceUtil.getImageViewerService().showPicViewer(RuntimeEnvironment.getApplication(), pictures, 0, false);
        ImageViewerActivity viewer = (ImageViewerActivity) screens.settle(300);
        ImageMessageContent shown = (ImageMessageContent) viewer.photo;
        assertEquals(picture.getAbsolutePath(), shown.original);
        // Loading does not happen at once, so the test waits for SUCCESS before checking the
        // controls.
        PlatformRule.waitFor(() -> shown.status == ImageMessageContent.Status.SUCCESS);
        View zoomable = viewer.findViewById(R.id.subsamplingView);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rotate_img).getVisibility());

        // A single tap on the zoomable view is enough to finish the viewer.
        zoomable.performClick();
        assertTrue(viewer.isFinishing());
    }
}
