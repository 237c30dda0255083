/*
 * Holds the string resource ids the video player shows: the save success and failure messages for
 * audio and video, the messages shown when an audio or video download starts, and the four
 * playback speed labels, each copied from the app's R class so callers reach them through one
 * place.
 */
package com.galveza.component.recordvideo;

import com.android.ayplatform.wulian.R;

/**
 * String resource ids of the video player: save messages and speed labels.
 */
public final class StringResources {
    public static final int saveAudioSuccess = R.string.qy_record_video_save_audio_success;
    public static final int saveAudioFailed = R.string.qy_record_video_save_audio_failed;
    public static final int saveVideoSuccess = R.string.qy_record_video_save_video_success;
    public static final int saveVideoFailed = R.string.qy_record_video_save_video_failed;
    public static final int audioDownloadStarted = R.string.qy_record_video_audio_download_started;
    public static final int videoDownloadStarted = R.string.qy_record_video_video_download_started;
    /**
     * The four speed labels share their names with the speed menu ids in ViewIds.
     */
    public static final int speed1x = R.string.qy_record_video_speed_1x;
    public static final int speed15x = R.string.qy_record_video_speed_15x;
    public static final int speed175x = R.string.qy_record_video_speed_175x;
    public static final int speed2x = R.string.qy_record_video_speed_2x;
}
