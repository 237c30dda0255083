package com.altano.coreflow.entity;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowResourceIds2;

/**
 * Allowed sources for picking a file, as single sources and their combinations. Each constant
 * carries a localized display name.
 */
public enum FileSelectType {
    /**
     * The names are resolved once, when the enum class is first loaded. A later change of locale
     * does not update them.
     */
    ALBUM(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeAlbum)),
    CAMERA(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeCamera)),
    FILE(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeFile)),
    ALBUM_CAMERA(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeAlbumCamera)),
    ALBUM_FILE(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeAlbumFile)),
    CAMERA_FILE(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeCameraFile)),
    ALBUM_CAMERA_FILE(AppResourceUtils.getResourceString(CoreFlowResourceIds2.fileTypeAlbumCameraFile));

    private String typeName;

    FileSelectType(String name) {
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
