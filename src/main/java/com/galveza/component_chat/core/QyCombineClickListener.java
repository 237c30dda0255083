/*
 * Handles taps on rows of a merged-forward list, choosing the action from the message's object
 * name. The actions are: nested merged messages open a new viewer activity; files are previewed
 * online or opened as details; rich content opens the in-app browser; locations open the map;
 * images and GIFs open the media viewer; videos play after a storage permission check. Object
 * names not matched do nothing. The file and video paths cast the stored context to `Activity`, so
 * the listener must be built with an activity context.
 */
package com.galveza.component_chat.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FileUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component_chat.QYCombineViewerActivity;
import com.galveza.component_chat.R;
import com.galveza.component_chat.api2.MessageViewerLauncher;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.db.entity.AyFile;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.message.FileMessage;
import io.rong.message.RichContentMessage;

/**
 * 合并转发消息点击
 */
public class QyCombineClickListener implements View.OnClickListener {
    private Context context;
    private UiMessage data;

    public QyCombineClickListener(Context context, UiMessage data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public void onClick(View view) {
        switch (data.getObjectName()) {
            case "QY:CombineMsg":
                // Opens another viewer activity for the nested merged message, so merged messages
                // can be browsed level by level.
                combineClick(data);
                break;
            case "RC:FileMsg":
                fileClick(data);
                break;
            case "RC:ImgTextMsg":
                richTextClick(data);
                break;
            case "RC:LBSMsg":
                mapClick(data);
                break;
            case "RC:ImgMsg":
            case "RC:GIFMsg":
                MessageViewerLauncher.showMessageViewerWith(view, data.getMessage(), false, false);
                break;
            case "QY:SightMsg":
                videoClick(data);
                break;
        }
    }

    //合并转发点击
    private void combineClick(UiMessage data){
        Intent intent = new Intent(context, QYCombineViewerActivity.class);
        intent.putExtra("message", data.getMessage());
        context.startActivity(intent);
    }

    //文件消息点击
    private void fileClick(UiMessage data){
        // Requires a file URL. The local path is attached only when known, so the detail page can
        // use an existing download. The server's reply lists the file types that can be previewed
        // online.
        FileMessage content = (FileMessage) data.getContent();
        if (content.getFileUrl() != null) {
            AyFile ayFile = new AyFile(content.getName(), content.getFileUrl().toString(), content.getSize());
            ayFile.setFavMsg(data.getMessage());
            if (content.getLocalPath() != null)
                ayFile.setFilePath(content.getLocalPath().getPath());

            ResourceServiceImpl.getFilePreview(new AyResponseCallback<String>() {
                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    ToastUtil.getInstance().showShortToast(e.message);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    String fileExt;

                    try {
                        // Takes the text after the last dot; a name without a dot gives index -1 +
                        // 1 = 0, so the whole name is used. Example: "report.PDF" gives "PDF",
                        // checked as "pdf".
                        fileExt = content.getName().substring(content.getName().lastIndexOf('.') + 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        fileExt = content.getName();
                    }

                    // 支持在线预览的类型走 H5 预览，否则打开文件详情
                    if (s.contains(fileExt.toLowerCase())) {
                        String url = UrlUtil.getPreViewUrl(content.getFileUrl().toString(), content.getName());
                        FileImageServiceUtil.getFileImageJumpService().previewH5((Activity) context, true, url, ayFile, 2233,null);
                        return;
                    }
                    FileImageServiceUtil.getFileImageJumpService().openFileDetail((Activity) context, true, ayFile, 0);
                }
            });
        } else {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(R.string.qy_resource_file_link_is_null));
        }

    }
    private void mapClick(UiMessage data){
        LocationMessage locationMessage = (LocationMessage)data.getContent();

        // Passes the stored coordinates and place name to the map service; the two trailing
        // arguments are null.
        MapServiceUtil.navigateMapView(locationMessage.getLat(),locationMessage.getLng(),locationMessage.getPoi(),null,null);
    }
    private void richTextClick(UiMessage data){
        RichContentMessage richContentMessage = (RichContentMessage) data.getContent();
        // Messages without a URL do nothing when tapped.
        if (richContentMessage.getUrl()!=null){
            WebBrowserParam param = new WebBrowserParam();
            param.setUrl(richContentMessage.getUrl());
            ARouter.getInstance()
                    .build("/anyuan_android/WebBrowserActivity")
                    .withParcelable("webBrowserParam",param)
                    .navigation();
        }
    }
    //视频播放
    private void videoClick(UiMessage data){
        QYSightMessage content = (QYSightMessage)data.getContent();

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without write storage permission, the permission is requested and the tap ends here, so
        // the user must tap again after granting it.
        if (!PermissionXUtil.hasPermissions(context, permissions)){
            PermissionCheckUtil.requestPermissions((Activity) context, permissions, 100);
            return;
        }

        Uri mUri;

        if (
                content.getLocalPath()!=null &&
                        content.getLocalPath().toString().length()>7 && // file://
                        FileUtil.isFileExists(content.getLocalPath().toString().substring(7))
        ) {
            mUri = content.getLocalPath();
        }
        else {
            mUri = content.getMediaUrl();
        }
        RecordVideoServiceUtil.navigateVideoPlayerPage(mUri.toString(),"",true);
    }
}
