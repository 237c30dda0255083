/*
 * Lists the combinations of album, camera and file sources for selecting a file, each with a
 * display name taken from string resources. The names are looked up once, when the enum is first
 * initialized. Resources must be available at that point, and a name read later stays the one
 * resolved then.
 */
package com.altano.coreflow.entity;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.coreflow.CoreFlowStringResourceIds;

public enum FileSelectType {
    ALBUM(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeAlbum)),
    CAMERA(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeCamera)),
    FILE(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeFile)),
    ALBUM_CAMERA(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeAlbumCamera)),
    ALBUM_FILE(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeAlbumFile)),
    CAMERA_FILE(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeCameraFile)),
    ALBUM_CAMERA_FILE(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.fileTypeAlbumCameraFile));

    private String typeName;

    FileSelectType(String name) {
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }
}
