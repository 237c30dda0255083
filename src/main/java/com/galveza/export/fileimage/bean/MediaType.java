/*
 * Kinds of media an item has; parcels store the ordinal, so constant order matters.
 */
package com.galveza.export.fileimage.bean;

public enum MediaType {
    IMAGE,
    GIF,
    VIDEO
}
