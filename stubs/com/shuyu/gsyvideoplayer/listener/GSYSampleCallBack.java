// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer with native ijkplayer, not served): the player's event callback.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
