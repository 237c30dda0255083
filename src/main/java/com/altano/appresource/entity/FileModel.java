/*
 * Describes one file on disk for display. createModel reads the path's parent directory, name and
 * byte length once and copies them into the fields, so later changes on disk are not reflected.
 * The name is kept as a Spannable so spans can be attached to it after creation.
 */
package com.altano.appresource.entity;

import android.text.Spannable;
import android.text.SpannableString;

import java.io.File;

public class FileModel {
    private boolean isFile;

    private String fileDir;// 文件父类目录
    private String filePath;
    private long fileSize;
    private Spannable fileName;

    public static FileModel createModel(String filePath) {
        File file = new File(filePath);
        // A missing path yields null rather than a model, so callers must null-check the result.
        if (!file.exists()) {
            return null;
        }
        FileModel fileModel = new FileModel();
        // Set true for any existing path, directories included, since only exists() is checked
        // before this.
        fileModel.setFile(true);
        fileModel.setFileDir(file.getParent());
        fileModel.setFilePath(filePath);
        fileModel.setFileName(new SpannableString(file.getName()));
        fileModel.setFileSize(file.length());

        return fileModel;
    }

    public String getFileDir() {
        return fileDir;
    }

    public Spannable getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setFileName(SpannableString fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }


}
