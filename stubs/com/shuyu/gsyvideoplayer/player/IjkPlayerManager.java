// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer with native ijkplayer, not served): the ijkplayer kernel (native, nothing to run).
package com.shuyu.gsyvideoplayer.player;

/**
 * Empty here, unlike the library's, which drives the native ijkplayer.
 */
public class IjkPlayerManager {
}
