package com.galveza.export.recordvideo;

/**
 * 录音录视频模块二次开发路由表
 */
public interface RecordVideoRouterTable {
    /**
     * 录音录视频模块路由goup
     */
    String PATH_GROUP_RECORD_VIDEO = "/recording";

    /**
     * 录视频页面
     * 参数:
     * <p>
     * "duration" -> {@code int} 录制时长
     */
    String PATH_PAGE_RECORD_VIDEO = PATH_GROUP_RECORD_VIDEO + "/RecordCameraActivity";

    /**
     * 录音页面
     */
    String PATH_PAGE_RECORD_AUDIO = PATH_GROUP_RECORD_VIDEO + "/RecordAudioActivity";

    /**
     * 播放视频页面
     * 参数:
     * <p>
     * "url" -> {@code string} 视频url
     * <p>
     * "title" -> {@code string} 视频文件别名
     * <p>
     * "simpleMode" -> {@code boolean} true:只显示播放控制; false:显示分辨率选择、音频切换、打开方式等
     */
    String PATH_PAGE_VIDEO_PLAYER = PATH_GROUP_RECORD_VIDEO + "/PreviewVideoPlayerActivity";
}
