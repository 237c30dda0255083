/*
 * Static helpers that open the recording and video-player pages through ARouter. Each builds a
 * Postcard for a path from RecordVideoRouterTable and attaches that page's extras. The recording
 * helpers launch through RxResult, so the caller's RxResultCallback receives the page result. The
 * player helper uses RxResult only when the context is a FragmentActivity and otherwise fires a
 * plain navigation.
 */
package com.galveza.export.recordvideo;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 录音录视频模块二次开发Service帮助类
 */
public class RecordVideoServiceUtil {
    /**
     * 跳转到摄像页面
     */
    public static void navigateRecordVideoPage(Context context, int maxDurationInMinute, int enterAnim, int exitAnim, RxResultCallback resultCallback) {
        // A null context ends the call quietly: nothing opens and the callback is never invoked.
        if (context == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(RecordVideoRouterTable.PATH_PAGE_RECORD_VIDEO).withTransition(enterAnim, exitAnim);
        // Only a positive limit is sent, so 0 or -1 leaves "duration" out of the extras entirely.
        if (maxDurationInMinute > 0) {
            postcard.withInt("duration", maxDurationInMinute);
        }
        // The context must be a FragmentActivity or the cast throws ClassCastException.
        RxResult.in((FragmentActivity) context).start(postcard, resultCallback);
    }

    /**
     * 跳转到录音页面
     */
    public static void navigateRecordAudioPage(Context context, int enterAnim, int exitAnim, RxResultCallback resultCallback) {
        if (context == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(RecordVideoRouterTable.PATH_PAGE_RECORD_AUDIO).withTransition(enterAnim, exitAnim);
        RxResult.in((FragmentActivity) context).start(postcard, resultCallback);
    }

    /**
     * 跳转到播放视频页面
     * <p>
     * 第一种
     */
    public static void navigateVideoPlayerPage(Context context, String url, String title, boolean simpleMode) {
        Postcard postcard = ARouter.getInstance().build(RecordVideoRouterTable.PATH_PAGE_VIDEO_PLAYER)
                .withString("url",
                        url)
                .withString("title",
                        title)
                .withBoolean("simpleMode", simpleMode);
        // A null or non-FragmentActivity context falls through to the else branch instead of being
        // cast.
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard, null);
        } else {
            // Plain navigation gives no way to receive a result.
            postcard.navigation();
        }
    }

    /**
     * 跳转到播放视频页面
     * <p>
     * 第二种
     */
    public static void navigateVideoPlayerPage(String url, String title, boolean simpleMode) {
        // Passing null sends this call down the plain navigation() branch.
        navigateVideoPlayerPage(null, url, title, simpleMode);
    }
}
