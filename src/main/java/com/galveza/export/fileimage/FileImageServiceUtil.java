/*
 * Static entry points to the file and image module. Three getters fetch its providers through
 * ARouter, and the navigate methods build page postcards with extras and launch them from a
 * FragmentActivity. Most launches take a request code or an RxResultCallback: they use ARouter's
 * for-result navigation when the callback is null and RxResult otherwise. Picture preview runs
 * through the compress provider first and navigates only from its completion callback, carrying
 * the compressed list.
 */
package com.galveza.export.fileimage;

import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

/**
 * 文件图片模块
 */
public class FileImageServiceUtil {

    /**
     * Each getter casts whatever ARouter returns for its service path, so the registered provider
     * must implement the cast type.
     */
    public static IFileImageRouterService getFileImageJumpService() {
        return (IFileImageRouterService) ARouter.getInstance().build(FileImageRouterTable.PATH_SERVICE_FILE_IMAGE).navigation();
    }

    public static ImageCompressService getImageCompressService() {
        return (ImageCompressService) ARouter.getInstance().build(FileImageRouterTable.PATH_SERVICE_IMAGE_COMPRESS).navigation();
    }

    public static ImageViewerService getImageViewerService() {
        return (ImageViewerService) ARouter.getInstance().build(FileImageRouterTable.PATH_SERVICE_IMAGE_VIEWER).navigation();
    }

    /**
     * Passes the selection limits as one Parcelable under the key param. A param made with the
     * no-argument constructor carries zero for both limits.
     */
    public static void navigateChooseFile(FragmentActivity context, FileSelectorParam param, int requestCode, RxResultCallback callback){
        Postcard postcard = ARouter.getInstance()
                .build(FileImageRouterTable.CHOOSE_FILE)
                .withParcelable("param", param);
        if(callback == null){
            postcard.navigation(context, requestCode);
        }else {
            RxResult.in(context).start(postcard, callback);
        }
    }

    /**
     * Follows the same callback-or-requestCode rule as navigateChooseFile. max and the flags are
     * put without any range check.
     */
    public static void navigateChooseMedia(FragmentActivity context, ArrayList<String> selected_list, boolean fromChat, boolean supportGif,
                                           boolean supportVideo, int max, int requestCode, RxResultCallback callback) {
        /*
		 * selected_list	已经选择好的列表
		 * supportGif		是否支持显示gif图
		 * supportVideo		是否支持视频
		 * max				最大选取数量
		 * */

        Postcard postcard = ARouter.getInstance()
                .build(FileImageRouterTable.CHOOSE_MEDIA)
                .withStringArrayList("selected_list", selected_list)
                .withBoolean("fromChat", fromChat)
                .withBoolean("supportGif", supportGif)
                .withBoolean("supportVideo", supportVideo)
                .withInt("max", max);
        if (callback == null) {
            postcard.navigation(context, requestCode);
        } else {
            RxResult.in(context).start(postcard, callback);
        }
    }

    /**
     * Same as navigateChooseFile, but for the picture chooser page, with the same param key.
     */
    public static void navigateChoosePic(FragmentActivity context, FileSelectorParam param, int requestCode, RxResultCallback callback) {
        Postcard postcard = ARouter.getInstance()
                .build(FileImageRouterTable.CHOOSE_PIC)
                .withParcelable("param", param);
        if (callback == null) {
            postcard.navigation(context, requestCode);
        } else {
            RxResult.in(context).start(postcard, callback);
        }
    }

    public static void navigatePreviewMedia(FragmentActivity context, ArrayList<? extends Parcelable> picList,
                                            ArrayList<? extends Parcelable> selectList, int max, String buttonName, RxResultCallback callback) {
        /*
         * 多媒体（视频/图片）查看界面
		 * picList		看大图的列表
		 * selectList	看大图选中状态的列表
		 * buttonName	按钮名字
		 * */

        Postcard postcard = ARouter.getInstance()
                .build(FileImageRouterTable.PREVIEW_MEDIA)
                .withParcelableArrayList("picList", picList)
                .withParcelableArrayList("selectList", selectList)
                .withInt("max", max)
                .withString("buttonName", buttonName);

        // Takes no request code: RxResult is used even when callback is null.
        RxResult.in(context).start(postcard, callback);
    }

    public static void navigatePreviewPic(FragmentActivity context, ArrayList<String> list, boolean takePhoto, boolean richText,
                                          boolean showDate, boolean showAddress, boolean manualSetting, int requestCode, RxResultCallback callback) {
        /*
		 * 图片预览查看，先压缩图片再进入预览页面
		 * list  要预览的图片列表
		 * richText  给富文本界面用
		 * takePhoto  拍照上传
		 * showDate  是否显示日期
		 * showAddress  是否显示地址
         * manualSetting  是否手动进入设置
		 * */
        ImageCompressService service = getImageCompressService();
        // Navigation waits for the compress provider to call afterCompressed; until it does, no
        // page opens.
        service.doCompress(list, context, new ImageCompressCallback() {
            @Override
            public void afterCompressed(ArrayList<String> list) {
                Postcard postCard = ARouter.getInstance()
                        .build(FileImageRouterTable.PREVIEW_PIC)
                        .withStringArrayList("picList", list)
                        .withBoolean("takePhoto", takePhoto)
                        .withBoolean("richText", richText)
                        .withBoolean("showDate", showDate)
                        .withBoolean("showAddress", showAddress)
                        .withBoolean("manualSetting", manualSetting);

                // Makes the same callback-or-requestCode choice as the other launchers, but only
                // once compression has finished, using the captured context.
                if(callback == null) {
                    postCard.navigation(context, requestCode);
                } else {
                    RxResult.in(context)
                            .start(postCard, callback);
                }
            }
        });

    }
}
