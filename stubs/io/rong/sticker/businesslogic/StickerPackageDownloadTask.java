// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): downloads a package's zip
// (through the app's StickerPackageDownloaderImpl) and unpacks it into the package's folder.
package io.rong.sticker.businesslogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.rong.sticker.model.StickerPackage;

public class StickerPackageDownloadTask {

    /** Gets the unpacked package, or null when the zip could not be unpacked. */
    public interface UnzipCallback {
        void onResult(StickerPackage stickerPackage);
    }

    private static final StickerPackageDownloadTask INSTANCE = new StickerPackageDownloadTask();

    private final StickerPackageDownloaderImpl downloader = new StickerPackageDownloaderImpl();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static StickerPackageDownloadTask getInstance() {
        return INSTANCE;
    }

    public StickerPackageDownloaderImpl getStickerPackageDownloader() {
        return downloader;
    }

    public void downloadStickerPackage(StickerPackage stickerPackage, StickerPackageDownloadCallback callback) {
        downloader.download(stickerPackage, callback);
    }

    /** Unpacks the zip off the calling thread; the callback runs on that worker thread. */
    public void unzip(String packageId, String zipPath, UnzipCallback callback) {
        executor.execute(() -> callback.onResult(unzipNow(packageId, zipPath)));
    }

    StickerPackage unzipNow(String packageId, String zipPath) {
        File dir = new File(StickerPackageStorageTask.getPackageDir(packageId));
        dir.mkdirs();
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, new File(entry.getName()).getName());
                if (entry.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            new File(zipPath).delete();
        }
        return StickerPackageDbTask.getInstance().getStickerPackage(packageId);
    }
}
