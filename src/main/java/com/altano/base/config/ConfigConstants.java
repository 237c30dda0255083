/*
 * Shared size limits for image caching, uploads and picture selection.
 */
package com.altano.base.config;

/**
 * 项目配置
 */

public class ConfigConstants {


    private ConfigConstants() {
    }

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A tenth of the VM's maximum heap; for a 256 MB heap that is about 25.6 MB.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 10;
    public static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    public static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;
    public static final int MAX_PIC_SIZE = 9;
    /**
     * 5 << 20 is 5 × 1,048,576 bytes, or 5 MiB; the file limit below is 10 MiB the same way.
     */
    public static final long MAX_UPLOAD_AVATAR_SIZE = 5 << 20;
    public static final long MAX_UPLOAD_FILE_SIZE = 10 << 20;
    /**
     * 动态表格中上传的文件的最大值，该值可以刷新
     */
    public static long DYNAMIC_UPLOAD_FILE_SIZE = 50 << 20;

}
