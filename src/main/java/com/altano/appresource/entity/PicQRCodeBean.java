/*
 * A QR code found in a picture, with its decoded text and its bounds within the picture.
 */
package com.altano.appresource.entity;

import android.graphics.Rect;

/**
 * A QR code found in a picture: its text and where it lies in the picture.
 */
public class PicQRCodeBean {
    private String code;
    /**
     * Stored as given; the caller owns the Rect, and changing it later changes what this bean
     * reports.
     */
    private Rect region;

    public PicQRCodeBean(String code, Rect region) {
        this.code = code;
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    public Rect getRegion() {
        return region;
    }
}
