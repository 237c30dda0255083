/*
 * Watches SMS changes and pulls a six-digit verification code from the newest inbox message. The
 * code reaches the given Handler as a message whose what is MSG_RECEIVE_CODE and whose obj is the
 * code string. If reading SMS throws a SecurityException, it requests READ_SMS through the
 * fragment when built with one, otherwise through the activity if that is a FragmentActivity, and
 * on full grant it reruns onChange against the inbox. Messages older than fifty seconds are
 * ignored.
 */
package com.galveza.component_login.utils;

import android.Manifest;
import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.altano.appresource.BaseFragment;
import com.altano.permission.PermissionXUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSContentObserver extends ContentObserver {

    private Handler mHandler;

    private Activity mContext;

    public static final int MSG_RECEIVE_CODE = 51;

    private BaseFragment fragment;

    /**
     * Takes the context from the fragment's base activity and keeps the fragment, so permission
     * requests go through it.
     */
    public SMSContentObserver(BaseFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
        this.mContext = fragment.getBaseActivity();
        mHandler = handler;
    }

    /**
     * No fragment is kept here, so a permission request needs the activity to be a
     * FragmentActivity.
     */
    public SMSContentObserver(Activity context, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // 短信数据变化时读取收件箱最新一条短信，提取其中的6位验证码
        if (uri == null) {
          return;
        }

        try {
            if (uri.toString().startsWith("content://sms/raw")) {
                return;
            }

            Uri inboxUri = Uri.parse("content://sms/inbox");

            String[] projection = new String[]{"_id", "address", "body", "date"};

            // 按时间倒序查询收件箱
            Cursor cursor = mContext.getContentResolver().query(inboxUri, projection,
                                                                null, null, "date desc");
            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    long date = cursor.getLong(cursor.getColumnIndex("date"));

                    String smsBody = cursor.getString(cursor.getColumnIndex("body"));

                    // The window is 50 * 1000 ms. A newest message dated 60000 ms before now fails
                    // the check (60000 > 50000), so no code is sent.
                    if (date < System.currentTimeMillis() - 50 * 1000) {
                        cursor.close();
                        return;
                    }

                    // Takes the first run of six digits anywhere in the body; in "code 12345678"
                    // it yields "123456".
                    Pattern pattern = Pattern.compile("(\\d{6})"); // 匹配的模式
                    Matcher matcher = pattern.matcher(smsBody);

                    if (matcher.find()) {
                        String sms = matcher.group(0);
                        Message message = Message.obtain();
                        message.what = MSG_RECEIVE_CODE;
                        message.obj = sms;
                        mHandler.sendMessage(message);

                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Other exceptions are dropped silently; only a missing SMS permission leads to a
            // request.
            if (e instanceof SecurityException) {
                if (fragment != null) {
                    PermissionXUtil.progress(fragment, Manifest.permission.READ_SMS).request((allGranted, grantedList, deniedList) -> {
                        onSmsPermissionGrantedFragment(allGranted, grantedList ,deniedList);
                    });
                } else if (mContext instanceof FragmentActivity) {
                    PermissionXUtil.progress((FragmentActivity) mContext, Manifest.permission.READ_SMS).request((allGranted, grantedList, deniedList) -> {
                        onSmsPermissionGrantedActivity(allGranted, grantedList, deniedList);
                    });
                }

            }
        }

    }

    private void onSmsPermissionGrantedFragment(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            onChange(true, Uri.parse("content://sms/inbox"));
        }
    }

    private void onSmsPermissionGrantedActivity(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            onChange(true, Uri.parse("content://sms/inbox"));
        }
    }
}
