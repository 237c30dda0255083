/*
 * Exercises the offline web package manager. Before every test, storePackage reinitialises and
 * cleans the shared manager singleton, then writes a manifest and two files to disk, so no test
 * depends on another's leftovers. The manifest lists a script whose path carries a prefix
 * placeholder, plus a PDF, and the tests expect only the script to be served for pages of the
 * matching app path. The last two tests cover a check for the version already stored and a check
 * for a version whose flow is already running.
 */
package com.galveza.hybrid.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.matcher.DefaultMatcher;
import com.galveza.hybrid.offline.resource.ResourceFlow;
import com.galveza.hybrid.offline.utils.OfflinePackageUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineResourceTest {

    /**
     * Missing parent folders are created first, because subfolders such as js and doc don't exist
     * after clean.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }

    @Before
    public void storePackage() throws IOException {
        // The manager is one singleton shared by every test, so it is set up again and cleaned
        // here before each one.
        OfflineWebManager.getInstance().init(new OfflineParams().isDebug(false).matcher(new DefaultMatcher()));
        OfflineWebManager.getInstance().clean();
        // Files go into the cur folder for the key app-crm, and the page URLs under /app/crm below
        // are expected to resolve to this key.
        File cur = new File(OfflinePackageUtil.getBisDir("app-crm"), "cur");
        // The meta version "3" is the one storedVersionIsNotFetchedAgain asks for. The script path
        // holds a {{prefixPath}} placeholder, while the PDF path is plain.
        write(new File(cur, "assets.json"), "{\"meta\":{\"assets\":\"3\"},\"assets\":["
                + "{\"path\":\"{{prefixPath}}/js/app.js\",\"mimeType\":\"application/javascript\"},"
                + "{\"path\":\"/doc/a.pdf\",\"mimeType\":\"application/pdf\"}]}");
        write(new File(cur, "js/app.js"), "var a = 1;");
        write(new File(cur, "doc/a.pdf"), "%PDF");
    }

    @Test
    public void servesStoredFileOfThePagePackage() {
        // The request carries the query ?v=2, yet the stored js/app.js is expected back, so the
        // lookup must match without the query.
        WebResourceResponse response = OfflineWebManager.getInstance()
                .getOfflineRes("https://h.example/app/crm/index.html", "https://h.example/app/crm/js/app.js?v=2");
        assertNotNull(response);
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("var a = 1;", new Scanner(response.getData()).nextLine());
    }

    @Test
    public void leavesOtherPagesAndUnsupportedTypesToTheNetwork() {
        OfflineWebManager manager = OfflineWebManager.getInstance();
        // A page under another app path gets null even though the file name exists in the crm
        // package.
        assertNull(manager.getOfflineRes("https://h.example/app/hr/index.html", "https://h.example/app/hr/js/app.js"));
        // The PDF is both listed and stored, but its mime type is not served, so null is expected.
        assertNull(manager.getOfflineRes("https://h.example/app/crm/index.html", "https://h.example/app/crm/doc/a.pdf"));
        // The page package matches, but this file is in neither the manifest nor the folder.
        assertNull(manager.getOfflineRes("https://h.example/app/crm/index.html", "https://h.example/app/crm/js/other.js"));
    }

    @Test
    public void storedVersionIsNotFetchedAgain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        // The key is written here with a slash, unlike the hyphen used on disk, and version 3 is
        // the stored one, so no error is expected.
        OfflineResourceInfo info = new OfflineResourceInfo("app/crm", "3");
        OfflineWebManager.getInstance().checkPackage(info, new ResourceFlow.FlowListener() {
            @Override
            public void done(ResourceFlow flow) {
                latch.countDown();
            }

            @Override
            public void error(ResourceFlow flow, Throwable e) {
                failure[0] = e;
                latch.countDown();
            }
        });
        // await returns false on timeout instead of throwing, so the count is checked below to
        // prove that a callback ran.
        latch.await(5, TimeUnit.SECONDS);
        assertNull(failure[0]);
        assertEquals(0, latch.getCount());
    }

    @Test
    public void sameVersionWhileOneRunsTellsItsListener() {
        OfflineResourceInfo info = new OfflineResourceInfo("app-crm", "4");
        // A flow for the same key and version is added to the manager's running list by hand, with
        // a null listener, so that checkPackage sees it as already running.
        ResourceFlow running = new ResourceFlow(info, null);
        OfflineWebManager.getInstance().getResourceFlows().add(running);
        Throwable[] failure = new Throwable[1];
        // The finally block removes the hand-made flow even if checkPackage throws, so the
        // singleton's list doesn't carry it into later tests.
        try {
            OfflineWebManager.getInstance().checkPackage(new OfflineResourceInfo("app-crm", "4"), new ResourceFlow.FlowListener() {
                @Override
                public void done(ResourceFlow flow) {
                }

                @Override
                public void error(ResourceFlow flow, Throwable e) {
                    failure[0] = e;
                }
            });
        } finally {
            OfflineWebManager.getInstance().getResourceFlows().remove(running);
        }
        // There is no wait before this check, so the listener's error must have been called within
        // checkPackage.
        assertNotNull(failure[0]);
    }
}
