/*
 * Supplies the conversation input area's extension config to the RongIM kit: which emoticon tabs
 * and plugins appear, and how camera and gallery results become messages. Camera and gallery flows
 * open pages from the export services and react in their result callbacks. Each result is turned
 * into an ImageMessage, GIFMessage or QYSightMessage and sent through SendMediaMsgUtils. The
 * camera, gallery and media-select entry points cast context to FragmentActivity and, when
 * sending, to BaseActivity, so the caller's context must be both. Sending is gated on the RongIM
 * connection being CONNECTED.
 */
package com.galveza.component_chat.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.Utils;
import com.altano.permission.PermissionXUtil;
import com.galveza.component_chat.R;
import com.galveza.component_chat.config.QyChatEmoticon;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.utils.SendMediaMsgUtils;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.bean.MediaItem;
import com.galveza.export.fileimage.bean.MediaType;
import com.galveza.export.recordvideo.RecordVideoServiceUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.IExtensionConfig;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话底部扩展模块类
 */
public class SealExtensionModule implements IExtensionConfig {

    @Override
    public Map<String, List<IEmoticonTab>> getEmoticonTabs(Conversation.ConversationType conversationType, String s) {
        // A LinkedHashMap keeps insertion order, so the local emoticon tab is always inserted
        // first. A later put under the same key replaces the list but keeps the key's original
        // position.
        Map<String, List<IEmoticonTab>> map = new LinkedHashMap<>();
        List<IEmoticonTab> list = new ArrayList<>();
        list.add(new QyChatEmoticon());
        // The local QyChatEmoticon tab is registered under the key DefaultExtensionModule.
        map.put("DefaultExtensionModule", list);
        // Every module registered with RongExtensionManager is scanned, and each one contributing
        // tabs becomes another map entry.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        for (IExtensionModule m : moduleList) {
            List<IEmoticonTab> temp = m.getEmoticonTabs();
            // Modules returning null or an empty list are skipped. Entries are keyed by simple
            // class name, so two modules with the same simple name leave only the later one's
            // tabs.
            if (temp != null && temp.size() > 0) {
                map.put(m.getClass().getSimpleName(), m.getEmoticonTabs());
            }
        }

        return map;

    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String s) {
        // Plugin order is location, file, vote (group conversations only), then favorite. A group
        // conversation therefore gets four plugins and any other type gets three.
        List<IPluginModule> moduleList = new ArrayList<>();
        moduleList.add(new BaiduLocationPlugin());
        moduleList.add(new FileChoosePlugin());
        if (Conversation.ConversationType.GROUP == conversationType) {
            moduleList.add(new GroupVotePlugin());
        }
        moduleList.add(new FavoriteChoosePlugin());
        return moduleList;
    }

    @Override
    public void onCameraStart(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Storage write, camera and audio recording are all requested together, since the camera
        // page below can both take photos and record video.
        final String[] EXTERNAL_PERMS_CAMERA = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // When everything is already granted, the camera opens at once with no prompt.
        if (PermissionXUtil.hasPermissions(context, EXTERNAL_PERMS_CAMERA)) {
            startCamera((FragmentActivity) context, conversationType, targetId);
        } else {
            // Otherwise the request runs asynchronously, and the camera opens from
            // onPermissionsResult only if every permission was granted.
            PermissionXUtil
                    .progressWithReason((FragmentActivity) context, EXTERNAL_PERMS_CAMERA)
                    .request((allGranted, grantedList, deniedList) -> onPermissionsResult(context, conversationType, targetId, allGranted, grantedList, deniedList));
        }
    }

    private void startCamera(FragmentActivity context, Conversation.ConversationType conversationType, String targetId) {
        // The result arrives in a callback. The guards below drop a null result, a result code
        // other than RESULT_OK and a missing Intent without any message to the user.
        RecordVideoServiceUtil.navigateRecordVideoPage(context, 0, R.anim.in_from_bottom, 0, info -> {
            if (info == null) return;
            if (Activity.RESULT_OK != info.getResultCode()) return;
            if (info.getData() == null) return;
            Intent data = info.getData();

            String type = data.getStringExtra("type");
            String url = data.getStringExtra("url");
            MediaMessageContent mediaMessageContent = null;
            // The type extra selects the message kind; take_photo becomes an ImageMessage built
            // from a file URI.
            if ("take_photo".equals(type)) {
                // The url extra is a plain file path, so the file scheme is prefixed to make a
                // URI; the same URI is used for both thumbnail and full image.
                String url_header = "file://";
                Uri uri = Uri.parse(url_header + url);
                //拍照
                mediaMessageContent = ImageMessage.obtain(uri, uri);
                //判断融云是否连接
                if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    return;
                }
            } else if ("recording".equals(type)) {
                //录像
                File file = new File(url);
                // The cast binds to the long value before the division, and the integer division
                // drops the remainder. For example, 15500 gives 15 and 999 gives 0.
                int recordTime = (int) data.getLongExtra("recordTime", 0) / 1000;
                // A recording whose file is no longer on disk is dropped before a message is
                // built.
                if (!file.exists()) return;
                mediaMessageContent = QYSightMessage.obtain(Uri.fromFile(file), recordTime);
                //判断融云是否连接
                if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    return;
                }
            } else {
                // Any other or missing type sends nothing.
                return;
            }
            // Reached only with a built message and a connected client; the context must be a
            // BaseActivity.
            SendMediaMsgUtils.sendMediaMessage((BaseActivity) context, mediaMessageContent, targetId, conversationType);
        });
    }

    private void onPermissionsResult(Context context, Conversation.ConversationType conversationType, String targetId, boolean allGranted, List grantedList, List deniedList) {
        // Only the all-granted case continues; partial or denied results end the flow without
        // feedback.
        if (allGranted) {
            //获取到权限
            startCamera((FragmentActivity) context, conversationType, targetId);
        }
    }

    @Override
    public void onMediaChoose(Context context, Conversation.ConversationType conversationType, String targetId) {
        // Opens the media chooser and handles its result in the callback; the chooser's numeric
        // and boolean options are passed through unchanged.
        FileImageServiceUtil.navigateChooseMedia((FragmentActivity) context, null, true, true, true, 9, 0, info -> {
            if (Activity.RESULT_OK != info.getResultCode()) return;
            if (info.getData() == null) return;
            //判断融云是否连接
            if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                ToastUtil.getInstance().showShortToast(context.getString(R.string.qy_chat_link_unconnect_tips));
                return;
            }
            // The chooser returns its picks as a Parcelable list under the data extra; a missing
            // or empty list sends nothing.
            ArrayList<MediaItem> list = info.getData().getParcelableArrayListExtra("data");
            if (list == null || list.size() <= 0) return;
            for (MediaItem item : list) {
                // Original items are sent from their source path; otherwise the compressed copy's
                // path is used.
                String path = item.isOrigin() ? item.getPath() : item.getCompressPath();
                Uri uri = Uri.parse("file://" + path);
                //判断融云是否连接
                if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    continue;
                }
                MediaMessageContent mediaMessageContent;
                // GIF items stay GIF messages, videos become QYSightMessage with the duration
                // integer-divided by 1000, and every other type is sent as an ImageMessage flagged
                // as original or not.
                if (item.getMediaType() == MediaType.GIF) {
                    mediaMessageContent = GIFMessage.obtain(uri);
                } else if (item.getMediaType() == MediaType.VIDEO) {
                    mediaMessageContent = QYSightMessage.obtain(uri, Utils.getLocalVideoDuration(path) / 1000);
                } else {
                    mediaMessageContent = ImageMessage.obtain(uri, item.isOrigin());
                }
                SendMediaMsgUtils.sendMediaMessage((BaseActivity) context, mediaMessageContent, targetId, conversationType);
            }
        });
    }

    @Override
    public void onMediaSelect(Context context, List<MediaItem> list, Conversation.ConversationType conversationType, String targetId) {
        //判断融云是否连接
        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            ToastUtil.getInstance().showShortToast(context.getString(R.string.qy_chat_link_unconnect_tips));
            return;
        }
        // Items are sent one by one in list order; an empty list sends nothing.
        for (MediaItem item : list) {
            MediaMessageContent content = null;
            if (item.getMediaType() == MediaType.GIF) {
                content = GIFMessage.obtain(Uri.parse("file://" + item.getPath()));
            } else if (item.getMediaType() == MediaType.VIDEO) {
                content = QYSightMessage.obtain(Uri.parse("file://" + item.getPath()), Utils.getLocalVideoDuration(item.getPath()) / 1000);
            } else {
                // Only images use the edited file when isEdit is set; GIF and video always use
                // getPath, and no compressed path is consulted.
                content = ImageMessage.obtain(Uri.parse("file://" + (item.isEdit() ? item.getEditPath() : item.getPath())), item.isOrigin());
            }
            SendMediaMsgUtils.sendMediaMessage((BaseActivity) context, content, targetId, conversationType);
        }
    }
}
