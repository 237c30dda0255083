/*
 * Checks for, downloads and installs app update APKs through one shared instance, and stores them
 * in an "apk/" folder under the app path. The update dialogs store the chosen VersionInfo in mInfo
 * and hand off to showDownloadDialog. That method either installs a copy already on disk or starts
 * a download that reports progress through the handler and ends in installApk. Every other outcome
 * reports "true" to the caller's callback. setContext must be called first, because almost every
 * method reads mContext.
 */
package com.altano.appresource.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.altano.appresource.CoreActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.VersionInfo;
import com.altano.base.down.DownloadUtils;
import com.altano.base.down.JsDownloadListener;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.ApkUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.view.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import download.DownloadCall;

@SuppressLint("HandlerLeak")
public class UpdateManager {

  /**
   * Eagerly created singleton; the private constructor leaves getInstance as the only way to reach
   * it.
   */
  private static final UpdateManager INSTANCE = new UpdateManager();

  // 下载apk版本
  private VersionInfo mInfo = null;
  private AlertDialog mDialog;
  private ProgressBar progressBar;
  private int progress = 0;
  private Context mContext;

  // 静默下载使用的请求call
  private DownloadCall bgDownloadCall;

  /**
   * Receives download events and applies them to the dialog: 0 hides the bar and installs, 1 sets
   * a percentage, and 2 switches to indeterminate when the size is unknown.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch ( msg.what ) {
        case 0:
          progressBar.setVisibility(View.INVISIBLE);
          installApk();
          break;
        case 1:
          long[] progress = (long[]) msg.obj;
          // msg.obj is {current, total}; for example 512 of 2048 bytes gives (512 / 2048f) * 100 =
          // 25. Float division keeps the fraction from truncating to 0.
          int currentProgress = ( int ) ((progress[0] / (float) progress[1]) * 100);
          progressBar.setProgress(currentProgress);
          break;
        case 2:
          progressBar.setIndeterminate(true);
          break;
        default:
          break;
      }
    }
  };


  private UpdateManager () {

  }

  /**
   * 下载apk
   */
  private void bgDownloadApk () {
    // Downloads nothing when the file name would resolve outside the APK folder.
    if (!isInApkDir(mInfo.getApkfilename())) {
      return;
    }
    String url = BaseInfo.DOWNLOAD_APK_URL + mInfo.getApkfilename();
    // Downloads with a listener that ignores every event, so this path shows no progress and
    // starts no install.
    DownloadUtils.download(url, createApkFile(mContext, mInfo.getApkfilename()), new JsDownloadListener() {
      @Override
      public void onStartDownload () {

      }

      @Override
      public void onProgress (long totalSize, long currentFileSize) {

      }

      @Override
      public void onFinishDownload () {

      }

      @Override
      public void onFail (String errorMessage) {

      }
    });
  }

  /**
   * 获取apk保存目录
   */
  private String getApkDir () {
    // FileUtil.getAppPath() is concatenated directly, so it must already end with a separator.
    return FileUtil.getAppPath() + "apk/";
  }

  /**
   * 文件名解析后是否位于apk保存目录中
   */
  private boolean isInApkDir (String apkfilename) {
    // A null name can never name a file in the folder.
    if (apkfilename == null) {
      return false;
    }
    try {
      // Canonical paths resolve "..", "." and symbolic links before the prefix test. For example,
      // "app.apk" becomes ".../apk/app.apk" and passes, while "../x.apk" resolves to a sibling of
      // the folder and fails.
      File dir = new File(getApkDir()).getCanonicalFile();
      File apkFile = new File(dir, apkfilename).getCanonicalFile();
      // Adding the separator makes the folder itself fail (for example an empty name or ".") and
      // keeps a sibling such as ".../apkx" from matching.
      return apkFile.getPath().startsWith(dir.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  public static UpdateManager getInstance () {
    return INSTANCE;
  }

  /**
   * 创建Apk文件
   *
   * @param apkfilename
   */
  public String createApkFile (Context mContext, String apkfilename) {
    // Returns the absolute path of an existing, possibly empty, file. It returns null when the
    // name falls outside the folder or any I/O step throws.
    try {
      File file = new File(getApkDir());
      if (file.exists() == false) {
        // The folder is created before isInApkDir runs, because canonicalising a path works better
        // when its folder exists.
        file.mkdirs();
      }
      if (!isInApkDir(apkfilename)) {
        return null;
      }
      File apkFile = new File(file, apkfilename);
      if (apkFile.exists() == false) {
        // An existing file is left in place, so a later download writes over the old content.
        apkFile.createNewFile();
      }
      return apkFile.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 删除apk文件夹中的文件
   */
  public void deleteApk () {
    // 专门开个线程去删除
    new Thread(deleteApkRunnable).start();
  }

  /**
   * Removes only entries whose names end in ".apk". If listFiles returns null, Collections.addAll
   * throws and the exception is caught and printed.
   */
  private Runnable deleteApkRunnable = new Runnable() {

    @Override
    public void run () {
      try {
        File dir = new File(getApkDir());
        if (dir.exists()) {
          File[] files = dir.listFiles();
          ArrayList<File> list = new ArrayList<File>();
          Collections.addAll(list, files);
          for (File f : list
                  ) {
            if (f.getName().endsWith(".apk")) {
              f.delete();
            }
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };


  public void setContext (Context context) {
    this.mContext = context;
  }

  /**
   * 下载的版本是否已经被下载到机器上了
   *
   * @param info
   */
  public boolean hasDownloadLatest (VersionInfo info) {
    if (info == null || !isInApkDir(info.getApkfilename())) {
      return false;
    }
    // The file on disk counts as current when ApkUtil.isSameVersionCode matches it, in the APK
    // folder, against the version from the server.
    return ApkUtil.isSameVersionCode(mContext, getApkDir(), info.getApkfilename(), info.getApkvision());
  }

  /**
   * 安装APK，封装在此类中
   */
  public void installApk () {
    // Uses the stored mInfo, so a dialog method must have run first.
    if (!isInApkDir(mInfo.getApkfilename())) {
      return;
    }
    File apk = new File(getApkDir(), mInfo.getApkfilename());
    Intent install = ApkUtil.getInstallIntent(mContext, apk);
    ((CoreActivity) mContext).startActivityForResult(install, 1638);
  }

  public boolean isBackRunUpdate () {
    // No background call yet means nothing is running.
    if(bgDownloadCall == null)
      return false;

    return bgDownloadCall.isDownloading();
  }

  /**
   * 当前网是否是wifi
   */
  public boolean isInWirelessNetwork () {
    ConnectivityManager mConnectivity = (ConnectivityManager) mContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = mConnectivity.getActiveNetworkInfo();
    // Mobile data, any other network type, or no active network at all all count as "not Wi-Fi".
    if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
      return false;
    } else {
      return true;
    }
  }


  /**
   * 显示APP升级dialog,此方法强制更新
   *
   * @param info
   */
  public void showAppForcedUpgradeDialog (VersionInfo info,AyResponseCallback<String> responseImp) {
    // The update is refused with a toast while external storage is not mounted.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      ToastUtil.getInstance().showLongToast(
              AppResourceUtils.getResourceString(mContext,R.string.qy_view_external_storage_unavailable));
      return;
    }

    showDownloadDialog(responseImp,info);
  }


  /**
   * 显示下载对话框
   */
  public void showDownloadDialog (AyResponseCallback<String> responseImp,VersionInfo mInfo) {
    // Any background download is cancelled before mInfo is replaced, so only one download writes
    // into the folder at a time.
    if ( mInfo==null )return;

    // 先关闭全部的后台升级
    stopBackgroundDownload();

    this.mInfo = mInfo;

    // A name that resolves outside the folder is treated like a finished update: the caller gets
    // "true" and nothing is downloaded.
    if (!isInApkDir(this.mInfo.getApkfilename())) {
      if(responseImp!=null)
        responseImp.onSuccess("true");
      return;
    }

    // 检测本地是否已经下载过了
    if (hasDownloadLatest(this.mInfo)) {
      installApk();
      return;
    }

    String url = BaseInfo.DOWNLOAD_APK_URL + this.mInfo.getApkfilename();
    String saveFile = createApkFile(mContext, this.mInfo.getApkfilename());
    // The download starts before the dialog is built. The returned callback is kept so the Cancel
    // button can dispose the request.
    AyResponseCallback callback = DownloadUtils.download(url, saveFile, new JsDownloadListener() {
      @Override
      public void onStartDownload () {

      }

      @Override
      public void onProgress (long totalSize, long currentFileSize) {
        if(handler == null)
          return;

         // A total of 0 or less means the server sent no length, so a percentage cannot be
         // computed.
         if(totalSize > 0) {
          // 当服务端有返回总长度时的处理
          handler.sendMessage(handler.obtainMessage(1, new long[]{currentFileSize, totalSize}));
        } else {
          // 目前没有总数可以处理的情况
          handler.sendEmptyMessage(2);
        }
      }

      @Override
      public void onFinishDownload () {
        // mDialog is null until the first dialog is built; when the activity is already gone, the
        // result is dropped silently.
        if(mDialog == null)
          return;
        // 如果当前是在Activity中的话,判断当前的Activity是否正常
        if(mContext instanceof Activity) {
          if(!ContextUtil.activityAvaliable((Activity) mContext)) {
            return;
          }
        }

        // 下载完毕后关闭Dialog，在开始安装
        mDialog.dismiss();
        // 判断下载的是否是最新版本，如果是就开始安装，如果不是就回调通知
        if (hasDownloadLatest(UpdateManager.this.mInfo) == true) {
          if(handler!=null)
            handler.sendEmptyMessage(0);
        }else {
          if(responseImp!=null)
            responseImp.onSuccess("true");
        }
      }

      @Override
      public void onFail (String errorMessage) {
        if(mDialog == null)
          return;
        // 如果当前是在Activity中的话,判断当前的Activity是否正常
        if(mContext instanceof Activity) {
          if(!ContextUtil.activityAvaliable((Activity) mContext)) {
            return;
          }
        }

        // A failed download closes the dialog and reports "true" like the other non-install
        // outcomes; errorMessage is not passed on.
        mDialog.dismiss();
        if(responseImp!=null)
          responseImp.onSuccess("true");
      }
    });
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setTitle(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_version_updating));
    builder.setOnKeyListener(keylistener);
    final LayoutInflater inflater = LayoutInflater.from(mContext);
    View v = inflater.inflate(com.altano.appresource.R.layout.update_prgress, null);
    // The progress bar field is replaced for each dialog, so handler messages always update the
    // newest dialog.
    progressBar = (ProgressBar) v.findViewById(com.altano.appresource.R.id.pb_update_progress);
    builder.setView(v);
    // 取消更新
    builder.setNegativeButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_cancel), new DialogInterface.OnClickListener() {

      @Override
      public void onClick (DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling disposes the download and then deletes the partly written file at saveFile.
        callback.getDisposable().dispose();
        if(responseImp!=null)
          responseImp.onSuccess("true");
        File apkFile = new File(saveFile);

        if (apkFile.exists()) {
          apkFile.delete();
        }
      }
    });
    mDialog = builder.create();
    // The dialog cannot be dismissed by touching outside it; together with keylistener, only the
    // Cancel button closes it.
    mDialog.setCancelable(false);
    mDialog.show();
  }

  /** 返回键屏蔽 */
  public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

    @Override
    public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
      // Consumes the first Back press (repeat count 0) so it does not close the dialog; repeated
      // key events are passed on.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        return true;
      }
      return false;
    }
  };



  /**
   * 显示版本更新对话框,此方法非强制更新
   *
   * @param info
   */
  public void showUpdateDialog (final VersionInfo info) {

    mInfo=info;
    // An APK already on disk with the expected version is installed without asking.
    if (hasDownloadLatest(info)) {
      installApk();
      return;
    }

    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      ToastUtil.getInstance().showLongToast(
              AppResourceUtils.getResourceString(mContext,R.string.qy_view_external_storage_unavailable));

      return;
    }
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      builder.setTitle(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_version_update));
      // Off Wi-Fi, the description is prefixed with a hint about downloading without Wi-Fi.
      if(!isInWirelessNetwork())
        builder.setMessage(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_not_wifi_update_hint) + "\n" + info.getApkdescirption());
      else
        builder.setMessage(info.getApkdescirption());
      //立即更新
      builder.setPositiveButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_download), new DialogInterface.OnClickListener() {
        @Override
        public void onClick (DialogInterface dialog, int which) {
          dialog.dismiss();
           // A fresh callback with no overrides is passed, so the later "true" results reach a
           // callback that handles none of them.
           showDownloadDialog(new AyResponseCallback<String>(),info);
        }
      });
      // 下次提醒
      builder.setNeutralButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_tell_after),new DialogInterface.OnClickListener(){

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      builder.create().show();
    } catch (Exception ex) {

    }

  }
  /**
   * 显示版本更新对话框,此方法非强制更新
   *
   * @param info
   */
  public void showUpdateDialog (final VersionInfo info, final AyResponseCallback<String> response) {

    mInfo=info;
    if (hasDownloadLatest(info)) {
      installApk();
      return;
    }

    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      ToastUtil.getInstance().showLongToast(
              AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_view_external_storage_unavailable));

      return;
    }
    try {
      boolean inWireless=isInWirelessNetwork();

      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
      builder.setTitle(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_version_update));
      // This variant cannot be cancelled and always reports a "later" choice to response, so the
      // caller always hears back.
      builder.setCancelable(false);
      builder.setMessage(info.getApkdescirption());
      //立即更新
      builder.setPositiveButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_download), new DialogInterface.OnClickListener() {
        @Override
        public void onClick (DialogInterface dialog, int which) {
          dialog.dismiss();
          showDownloadDialog(response,info);
        }
      });
      // 下次提醒
      if(!inWireless) {
        builder.setNegativeButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_tell_after),new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            response.onSuccess("true");
          }
        });
      } else {
        builder.setNeutralButton(AppResourceUtils.getResourceString(mContext,com.altano.appresource.R.string.qy_resource_tell_after),new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            response.onSuccess("true");
          }
        });
      }
      builder.create().show();
    } catch (Exception ex) {

    }

  }
  /**
   * 关闭静默更新
   */
  public void stopBackgroundDownload(){
    // Cancels only a call that exists and is still downloading.
    if(bgDownloadCall != null && bgDownloadCall.isDownloading()) {
      bgDownloadCall.cancel();
    }
  }

}
