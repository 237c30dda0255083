/*
 * Adds a file entry to the chat plugin panel. Clicking saves the conversation, then opens the file
 * picker for up to five files, each within the configured upload size limit. The chosen paths come
 * back through a callback; onActivityResult does nothing. For each path, a FileMessage with a file
 * URI is built and sent through SendMediaMsgUtils, but only while the IM client reports CONNECTED;
 * a file is skipped when it is not.
 */
package com.galveza.component_chat.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.config.ConfigConstants;
import com.galveza.component_chat.R;
import com.galveza.component_chat.utils.SendMediaMsgUtils;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.FileSelectorParam;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;

/**
 * 用户选择文件
 */

public class FileChoosePlugin implements IPluginModule {
    private static final String TAG = "FileInputProvider";
    private String targetId;
    private Conversation.ConversationType conversationType;
    /**
     * Set from the host in startChooseFile and reused when sending, so the host must be a
     * BaseActivity.
     */
    private BaseActivity activity;

    /**
     * 创建并且初始化插件
     */
    public FileChoosePlugin() {
    }

    @Override
    public String obtainIconText(Context context) {
        return context.getResources().getString(R.string.plugin_icon_file);
    }

    @Override
    public String obtainTitle(Context context) {
        return AppResourceUtils.getResourceString(context, R.string.qy_resource_file);
    }

    /**
     * Not the overridden interface method; it does nothing.
     */
    public void onClick(Fragment currentFragment, RongExtension extension) {

    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int pluginModuleIndex) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        startChooseFile(currentFragment, extension);
    }

    /**
     * 启动服务选择文件
     *
     * @param currentFragment 当前Fragment
     * @param extension
     */
    private void startChooseFile(final Fragment currentFragment, final RongExtension extension) {
        activity = (BaseActivity) currentFragment.getActivity();
        FileSelectorParam param = new FileSelectorParam.Builder()
                .setMaxNum(5)
                .setMaxFileSize(ConfigConstants.DYNAMIC_UPLOAD_FILE_SIZE)
                .build();
        FileImageServiceUtil.navigateChooseFile(
                activity,param,
                0,
                info -> sendChosenFiles(info)
        );

    }

    private void sendChosenFiles(RxResultInfo info) {
        int result = info.getResultCode();
        if (result == Activity.RESULT_OK){
            Intent data = info.getData();
            if (data != null){
                // Paths returned by the picker under "fileList".
                ArrayList<String> list = data.getStringArrayListExtra("fileList");
                for (String localPath:list) {
                    FileMessage fileMessage = FileMessage.obtain(Uri.parse("file://" + localPath));
                    // The connection is checked once per file, so if it drops partway, the
                    // remaining files in the batch are not sent.
                    if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                        SendMediaMsgUtils.sendMediaMessage(activity, fileMessage, targetId, conversationType);
                    }
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
