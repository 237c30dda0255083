/*
 * Constants that map the player's play and pause icons to drawable ids from the app module's R
 * class.
 */
package com.galveza.component.recordvideo;

import com.android.ayplatform.wulian.R;

/**
 * Drawable resource ids of the video player's start button.
 */
public final class ImageResources {
    public static final int playIcon = R.drawable.qy_record_video_play;
    public static final int pauseIcon = R.drawable.qy_record_video_pause;
}
