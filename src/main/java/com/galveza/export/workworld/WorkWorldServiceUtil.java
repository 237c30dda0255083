/*
 * Static entry points into the work-circle module through ARouter. Most page helpers return early
 * when the context is null. They then build a Postcard for a WorkWorldRouterTable path with that
 * page's extras and start it through RxResult, so the result goes to the caller's callback.
 * getWorkCircleService and navigateWorkWorldPage need no context and deliver no result.
 */
package com.galveza.export.workworld;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

public class WorkWorldServiceUtil {

    /**
     * 获取工作圈Service
     */
    public static IWorkCircleService getWorkCircleService() {
        // The service is looked up by route path, and the returned object is cast to
        // IWorkCircleService.
        return (IWorkCircleService) ARouter.getInstance()
                .build(WorkWorldRouterTable.PATH_SERVICE_WORK_CIRCLE)
                .navigation();
    }

    /**
     * 跳到工作圈页面
     */
    public static void navigateWorkWorldPage() {
        // No context and no callback are involved, so the launch cannot report a result to the
        // caller.
        ARouter.getInstance().build(WorkWorldRouterTable.PATH_PAGE_WORK_WORLD).navigation();
    }

    /**
     * 跳到工作圈发帖页面
     *
     */
    public static void navigateCreatePostPage(Context context, RxResultCallback rxResultCallback) {
        // A null context skips navigation, so rxResultCallback is never called.
        if (context == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(WorkWorldRouterTable.PATH_PAGE_CREATE_POST);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳到工作圈帖子详情页面
     */
    public static void navigatePostDetailPage(Context context, Object postitem, int index, RxResultCallback rxResultCallback) {
        // A null post also returns quietly. Any non-null postitem must implement Parcelable, or
        // the cast below throws ClassCastException.
        if (context == null || postitem == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance()
                .build(WorkWorldRouterTable.PATH_PAGE_WORK_WORLD_POST_DETAIL)
                .withParcelable("postitem",
                        (Parcelable) postitem);
        // Only non-negative positions are sent. For example, index 0 is added, while -1 leaves
        // "index" out for a normal jump.
        if (index >= 0) {
            postcard.withInt("index", index);
        }
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳到分享帖子
     *
     */
    public static void navigateSharePostPage(Context context, Object shareObj, RxResultCallback rxResultCallback) {
        // instanceof is false for null, so this one test rejects both a null shareObj and one that
        // is not Parcelable, and nothing opens.
        if (context == null || !(shareObj instanceof Parcelable)) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(WorkWorldRouterTable.PATH_PAGE_SHARE_POST).withParcelable("shareObj", (Parcelable) shareObj);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳到分享帖子
     * <p>
     * 第二个
     */
    public static void navigateSharePostPage(Context context,
                                             String linktitle,
                                             String url,
                                             String sharepic,
                                             String sharetxt,
                                             String fileUrl,
                                             String fileURL,
                                             String fileName,
                                             long fileSize,
                                             RxResultCallback rxResultCallback) {
        if (context == null) {
            return;
        }
        // Some extra keys differ from the parameter names. sharepic is sent as "sharePic",
        // sharetxt as "shareTxt", and fileUrl as "filePath". fileURL is a separate "fileURL" key,
        // so the two file parameters must not be swapped.
        Postcard postcard = ARouter.getInstance()
                .build(WorkWorldRouterTable.PATH_PAGE_SHARE_POST)
                .withString("linktitle", linktitle)
                .withString("url", url)
                .withString("sharePic", sharepic)
                .withString("shareTxt", sharetxt)
                .withString("filePath", fileUrl)
                .withString("fileURL", fileURL)
                .withString("fileName", fileName)
                .withLong("fileSize", fileSize);
        // The context must be a FragmentActivity for the cast to succeed.
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳到消息列表页面
     *
     */
    public static void navigateMessageListPage(Context context, RxResultCallback rxResultCallback) {
        // A null context returns without opening the list.
        if (context == null) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(WorkWorldRouterTable.PATH_PAGE_MESSAGE_LIST);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

    /**
     * 跳到工作圈个人动态用户
     *
     */
    public static void navigatePersonalDynamicNewPage(Context context, String userid, RxResultCallback rxResultCallback) {
        if (context == null) {
            return;
        }
        // userid is passed on as given, so a null value reaches the page unchecked.
        Postcard postcard = ARouter.getInstance().build(WorkWorldRouterTable.PATH_PAGE_PERSONAL_DYNAMIC_NEW).withString("userid", userid);
        RxResult.in((FragmentActivity) context).start(postcard, rxResultCallback);
    }

}
