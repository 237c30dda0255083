/*
 * Plain holder for a download's progress snapshot: an int progress value, the bytes received so
 * far and the total byte count. Setters store values as given, nothing keeps the three consistent,
 * and toString lists all of them for logging.
 */
package com.altano.base.down;

public class DownloadModel {



    private int progress;
    //当前进度的大小
    private long currentFileSize;
    //总进度
    private long totalFileSize;


    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    @Override
    public String toString() {
        return "DownloadModel{" +
                "progress=" + progress +
                ", currentFileSize=" + currentFileSize +
                ", totalFileSize=" + totalFileSize +
                '}';
    }
}
