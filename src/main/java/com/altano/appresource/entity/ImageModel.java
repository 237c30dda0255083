/*
 * Holds the path of one local image offered for selection.
 */
package com.altano.appresource.entity;

/**
 * A local image offered for selection.
 */
public class ImageModel {
    private String filePath;

    public ImageModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
