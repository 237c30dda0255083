// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu:gsyVideoPlayer, not served): the screen-rotation
// helper handed to onConfigurationChanged; nothing rotates here.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
