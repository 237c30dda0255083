/*
 * Constants that expose the player and speed popup layout ids from the app module's R class.
 */
package com.galveza.component.recordvideo;

import com.android.ayplatform.wulian.R;

/**
 * Layout resource ids of the video player and its speed menu.
 */
public final class LayoutIds {
    public static final int customMediaPlayer = R.layout.qy_record_video_custom_media_player;
    public static final int speedPopup = R.layout.qy_record_video_speed_popup;
}
