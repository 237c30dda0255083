/*
 * Route path constants for the file and image module under the /fileImagePath group.
 * FileImageServiceUtil uses the three provider service paths to fetch the router, compress and
 * viewer services. The remaining paths are pages for choosing, previewing and showing file
 * details.
 */
package com.galveza.export.fileimage;

/**
 * 文件图片模块
 */
public interface FileImageRouterTable {
    String FILE_IMAGE_GROUP = "/fileImagePath";

    /**
     * 服务
     */
    String PATH_SERVICE_FILE_IMAGE = "/fileImagePath/api/fileImage";
    //图片压缩
    String PATH_SERVICE_IMAGE_COMPRESS = "/fileImagePath/api/imageCompress";
    //普通图片查看预览
    String PATH_SERVICE_IMAGE_VIEWER = "/fileImagePath/api/imageViewer";


    /**
     * 页面
     */
    String CHOOSE_FILE = "/fileImagePath/chooseFile";
    String CHOOSE_PIC = "/fileImagePath/choosePic";
    String CHOOSE_MEDIA = "/fileImagePath/chooseMedia";
    String PREVIEW_PIC = "/fileImagePath/previewPic";
    String PREVIEW_MEDIA = "/fileImagePath/previewMedia";
    String PREVIEW_H5 = "/fileImagePath/PreViewH5";
    String PREVIEW_WEB = "/fileImagePath/PreViewWeb";
    String FILE_DETAIL = "/fileImagePath/fileDetail";

}
