/*
 * Sends image and file chat messages through RongIM, uploading the media with
 * AyFilePubUtils.uploadFile rather than an IM upload. Before sending, an image gets its displayed
 * width and height written into the message extra as JSON, and a file gets its lowercase extension
 * as its type. While an upload runs, its Disposable is kept in a static map under the key the
 * uploader reports at start, so getOssAsyncTask can find it until the upload succeeds or fails and
 * the entry is removed. Upload progress goes to RongIM's uploader, and RongIM's send results go on
 * to the optional TransferCallback.
 */
package com.galveza.component_chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.FileCacheUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.encrypt.HashEncryptUtils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.filepub.AyFilePubUtils;
import com.galveza.component_chat.filepub.ResponseProgressListener;
import com.galveza.component_chat.transfer.TransferCallback;

import io.reactivex.disposables.Disposable;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SendMediaMsgUtils {
    /**
     * Shared by every send: maps an upload key to its running task. Entries are added in onStart
     * and removed on upload success or error, so a task that reports neither stays in the map.
     */
    private static HashMap<String, Disposable> taskHashMap = new HashMap<>();

    /**
     * Returns the image size as displayed, after EXIF rotation. Returns null for a null uri, a
     * scheme other than file or content, a null or empty cursor, or a null data path.
     */
    private static Size getBitmapOutSize(Context context, Uri uri) {
        if (uri == null)
            return null;
        String imagePath;
        if ("file".equals(uri.getScheme())) {
            // Drops the five characters of the "file:" scheme and keeps the rest of the URI string
            // as the path.
            imagePath = uri.toString().substring(5);
        } else if ("content".equals(uri.getScheme())) {
            // A content URI is resolved through the media store's DATA column, which holds the
            // file's path on disk.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            // An empty cursor has no row to read, so it is closed and no size is returned.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            // Column 0 is DATA, the only column in the projection.
            imagePath = cursor.getString(0);
            cursor.close();
            if (imagePath == null) {
                return null;
            }
        } else {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: decodeFile fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int degree = getExifOrientation(imagePath);
        // A quarter turn swaps the sides, e.g. a stored 4000x3000 image tagged ROTATE_90 is
        // reported as 3000x4000; 180 keeps the size.
        if (degree == 90 || degree == 270) {
            int temp = options.outWidth;
            options.outWidth = options.outHeight;
            options.outHeight = temp;
        }
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees 0, 90, 180 or 270; a missing tag, a
     * mirrored or other value, or a read error all give 0.
     */
    private static int getExifOrientation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 获取阿里云异步监听任务对象
     */
    public static Disposable getOssAsyncTask(FileMessage messageContent) {
        try {
            if (taskHashMap == null) {
                taskHashMap = new HashMap<>();
            }
            String md5Key = HashEncryptUtils.getFileMD5String(new File(messageContent.getLocalPath().toString().substring(7)));
            md5Key = md5Key + "_" + messageContent.getName();
            Disposable ossAsyncTask = null;
            if (taskHashMap.containsKey(md5Key)) {
                ossAsyncTask = taskHashMap.get(md5Key);
            }
            // Null when no task is registered under this key; any exception, such as an unreadable
            // file, also ends in null.
            return ossAsyncTask;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * IM 发送媒体类消息
     */
    public static void sendMediaMessage(Context context, Message message, final TransferCallback uploadCallBack) {
        // The cast requires media content; any other message content throws ClassCastException
        // here.
        final MediaMessageContent messageContent = (MediaMessageContent) message.getContent();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgress();
        }
        // Without a local file there is nothing to upload, so the send stops with a failure toast
        // and no callback is called.
        if (messageContent.getLocalPath() == null) {
            if (context != null)
                ToastUtil.getInstance().showToast(context.getString(R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        /**如果是图片扩展信息或者是文件扩展信息
         *  获取图片原始宽、高
         *  获取文件类型
         */
        if (messageContent instanceof ImageMessage) {
            Size chatImgSize = getBitmapOutSize(context, messageContent.getLocalPath());
            if (chatImgSize != null) {
                // Any extra already on the image message is replaced by this JSON, such as
                // {"originWidth":3000,"originHeight":4000}.
                com.alibaba.fastjson.JSONObject jsonbject = new JSONObject();
                jsonbject.put("originWidth", chatImgSize.getWidth());
                jsonbject.put("originHeight", chatImgSize.getHeight());
                //图片消息体，额外扩宽原始图片大小
                messageContent.setExtra(jsonbject.toJSONString());
            }
        } else if (messageContent instanceof FileMessage) {
            String filePath = messageContent.getLocalPath().toString().substring(7);
            String fileType = "bin";
            // The type is what follows the last dot, e.g. "Report.PDF" gives "pdf"; a path with no
            // dot or ending in a dot gives "bin".
            if (filePath.contains(".") && !filePath.endsWith(".")) {
                fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
            }
            ((FileMessage) messageContent).setType(fileType.toLowerCase());
        }

        // With the uploader callback, RongIM hands the upload to onAttached instead of doing it
        // itself, then reports the send through onSuccess, onProgress and onError below.
        RongIM.getInstance().sendMediaMessage(message, MsgPushContentUtils.getPushContent(message), null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
                ResponseProgressListener uploadListener = new ResponseProgressListener() {
                    // Set in onStart, so the success and error handlers remove the same map entry
                    // onStart added; stays empty if onStart never runs.
                    public String key = "";

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, boolean done) {
                        // Bytes become a whole percent, e.g. 512 of 2048 bytes gives 25, which
                        // RongIM shows on the message.
                        int percent = (int) (currentBytes * 100 / totalBytes);
                        mediaMessageUploader.update(percent);
                    }

                    @Override
                    public void onSuccess(String rapidUrl) {
                        if (messageContent instanceof FileMessage) {
                            FileCacheUtils.cacheFile(messageContent.getLocalPath().toString(), rapidUrl);
                        }
                        // Handing RongIM the remote URL completes the upload, after which RongIM
                        // sends the message; for files the local path was cached against that URL
                        // just before.
                        mediaMessageUploader.success(Uri.parse(rapidUrl));
                        if (taskHashMap != null && taskHashMap.containsKey(key)) {
                            taskHashMap.remove(key);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mediaMessageUploader.error();
                        if (taskHashMap != null && taskHashMap.containsKey(key)) {
                            taskHashMap.remove(key);
                        }
                    }

                    @Override
                    public void onStart(String md5Key, Disposable asyncTask) {
                        // Registers the running task so getOssAsyncTask can reach it while the
                        // upload is in progress.
                        key = md5Key;
                        if (taskHashMap != null) {
                            taskHashMap.put(md5Key, asyncTask);
                        }
                    }
                };

                AyFilePubUtils.uploadFile(messageContent.getLocalPath().toString(), uploadListener);
            }

            // Cancellation is not passed on to the TransferCallback.
            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onSuccess(Message message) {
                if (uploadCallBack != null) {
                    uploadCallBack.onSuccess();
                }
            }

            @Override
            public void onProgress(Message message, int percent) {
                if (uploadCallBack != null) {
                    // Only the percent is forwarded; both byte counts are passed as 0.
                    uploadCallBack.onProgress(0, 0, percent);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (uploadCallBack != null) {
                    // With a callback, the caller gets RongIM's numeric error code and handles the
                    // failure; without one, a failure toast is shown.
                    uploadCallBack.onError(errorCode.getValue());
                } else {
                    if (context != null)
                        ToastUtil.getInstance().showToast(context.getString(R.string.qy_resource_send_fail), ToastUtil.TOAST_TYPE.ERROR);
                }
            }
        });
    }

    /**
     * 简单的发送媒体消息
     */
    public static void sendMediaMessage(Context context, MediaMessageContent messageContent, String targetId, Conversation.ConversationType conversationType) {
        // Builds the message for the target conversation and sends it with no TransferCallback, so
        // a send error ends in a toast.
        Message message = Message.obtain(
                targetId,
                conversationType,
                messageContent);
        sendMediaMessage(context, message, null);
    }
}
