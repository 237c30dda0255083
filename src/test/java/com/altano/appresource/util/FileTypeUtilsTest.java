/*
 * Tests two FileTypeUtils helpers used by file lists. formatFileSize keeps sizes below 1024 in
 * bytes, shows 1536 as 1.5KB and 2 MiB as 2MB. The suffix check matches case-insensitively, with
 * or without the dot, and only at the end of the name. fileTypeImageId uses it to pick a drawable
 * per file type, and a name with no extension falls back to the generic icon.
 */
package com.altano.appresource.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altano.appresource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileTypeUtilsTest {

    /** File lists show sizes in the largest whole unit, trimmed of trailing zeros. */
    @Test
    public void formatsSizesByUnit() {
        assertEquals("0B", FileTypeUtils.formatFileSize(0));
        assertEquals("1023B", FileTypeUtils.formatFileSize(1023));
        // 1536 / 1024 = 1.5, so the KB value keeps one decimal place.
        assertEquals("1.5KB", FileTypeUtils.formatFileSize(1536));
        // 2 * 1024 * 1024 divides to exactly 2, which is shown with no decimal part.
        assertEquals("2MB", FileTypeUtils.formatFileSize(2L * 1024 * 1024));
    }

    /** Suffixes match case-insensitively, with or without the dot, and only at the end. */
    @Test
    public void picksIconBySuffix() {
        assertTrue(FileTypeUtils.checkSuffix("报告.PDF", new String[]{"pdf"}));
        assertTrue(FileTypeUtils.checkSuffix("a.jpg", new String[]{".png", ".jpg"}));
        assertFalse(FileTypeUtils.checkSuffix("pdf.txt", new String[]{"pdf"}));
        assertEquals(R.drawable.qy_file_icon_word,
                FileTypeUtils.fileTypeImageId(RuntimeEnvironment.getApplication(), "方案.docx"));
        assertEquals(R.drawable.qy_file_icon_other,
                FileTypeUtils.fileTypeImageId(RuntimeEnvironment.getApplication(), "noext"));
    }
}
