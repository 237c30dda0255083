// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer with native ijkplayer, not served): remembers which player kernel to use.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
