package com.galveza.fileimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.ayplatform.host.HostRunner;
import com.galveza.component.recordvideo.PreviewVideoPlayerActivity;
import com.galveza.db.entity.AyFile;
import com.galveza.fileimage.util.OpenFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Opening a downloaded (local) file: videos go to the player with the file's address; other kinds are refused. */
@RunWith(HostRunner.class)
public class OpenLocalFileTest {

    @Test
    public void aLocalVideoOpensInThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        AyFile file = new AyFile();
        file.setFilePath("/sdcard/Download/meeting.MP4");
        file.setSourceName("meeting.MP4");
        OpenFileUtils.open(app, file);
        // Idling the main looper lets any posted start run before the queue of started activities
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///sdcard/Download/meeting.MP4", started.getStringExtra("url"));

        // Only the path changes here. The source name still ends in .MP4, so the refusal follows
        // the path's extension.
        file.setFilePath("/sdcard/Download/plan.docx");
        OpenFileUtils.open(app, file);
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier call took the video intent off the queue, so null here means opening the
        // .docx started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void whatCanBeOpenedDirectly() {
        assertTrue(OpenFileUtils.canOpen("photo.JPG"));
        assertTrue(OpenFileUtils.canOpen("clip.3gp"));
        assertFalse(OpenFileUtils.canOpen("report.pdf"));
        assertFalse(OpenFileUtils.canOpen("README"));
    }
}
