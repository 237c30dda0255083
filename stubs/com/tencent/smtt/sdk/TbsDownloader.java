// Stand-in for Tencent X5's core downloader (com.tencent.smtt.sdk, tbssdk; see QbSdk): no core is downloaded here.
package com.tencent.smtt.sdk;

public class TbsDownloader {

    public static boolean isDownloading() {
        return false;
    }
}
