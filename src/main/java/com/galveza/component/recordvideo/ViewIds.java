/*
 * Collects the R ids of views in the video player layout and its speed menu, so code that looks
 * those views up names them through this class.
 */
package com.galveza.component.recordvideo;

import com.android.ayplatform.wulian.R;

/**
 * View ids inside the video player layout and its speed menu.
 */
public final class ViewIds {
    public static final int navLayout = R.id.nav_layout;
    public static final int download = R.id.download;
    public static final int downloadProgress = R.id.download_progress;
    public static final int speed = R.id.speed;
    /**
     * The four speed item ids match the speed label names in StringResources.
     */
    public static final int speed1x = R.id.speed_1x;
    public static final int speed15x = R.id.speed_15x;
    public static final int speed175x = R.id.speed_175x;
    public static final int speed2x = R.id.speed_2x;
    public static final int audioIcon = R.id.audio_icon;
    public static final int audioHint = R.id.audio_hint;
}
