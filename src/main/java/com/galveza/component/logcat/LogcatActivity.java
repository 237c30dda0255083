/*
 * Screen for starting or stopping a background log-capture service, showing where its log file is,
 * and wiping the captured logs. onResume asks whether the service is running, then sets the toggle
 * label and shows or hides the file path to match. Starting first asks for storage permission:
 * all-files access on Android 11 and later, and write-storage permission below that. Only a full
 * grant starts the log manager under the date-based name and then the service. Reset clears the
 * log files for that name and stops the service.
 */
package com.galveza.component.logcat;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.TimeFormatUtil;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.logcat.databinding.QyLogcatActivityLogcatBinding;

import com.blankj.utilcode.util.ServiceUtils;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.PermissionBuilder;

import glog.android.Glog;

import java.util.Date;
import java.util.List;

@Route(path = "/logcat/LogcatActivity")
public class LogcatActivity extends BaseActivity {

  private QyLogcatActivityLogcatBinding binding;
  /**
   * Fixed once per activity instance. Starting the manager, the reset lookup and the file path all
   * use this one value, so a screen left open past midnight keeps the earlier date.
   */
  private final String protoName = TimeFormatUtil.format("yyyy-MM-dd", new Date());

  @Override
  public boolean isNeedLoadUserInfo() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = QyLogcatActivityLogcatBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot(), getString(R.string.qy_logcat_title));
    binding.activityLogcatOpen.setOnClickListener(this::toggleLogcatService);
    binding.activityLogcatReset.setOnClickListener(this::resetLogcat);
  }

  @Override
  public void onResume() {
    super.onResume();
    // This is checked again on every resume, so the label and path catch up with service state
    // that changed while the screen was hidden.
    boolean running = ServiceUtils.isServiceRunning(LogcatService.class);
    binding.activityLogcatOpen.setText(
            getString(running ? R.string.qy_logcat_stop : R.string.qy_logcat_open));
    if (running) {
      binding.activityLogcatFileLocation.setVisibility(View.VISIBLE);
      binding.activityLogcatFileLocation.setText(
              getString(R.string.qy_logcat_file_location, getLogFileLocation()));
    } else {
      binding.activityLogcatFileLocation.setVisibility(View.GONE);
    }
  }

  private void toggleLogcatService(View view) {
    // Rapid repeat taps are dropped so one toggle cannot launch two permission requests.
    if (FastClickUtil.isFastDoubleClick()) {
      return;
    }
    Intent intent = new Intent(this, LogcatService.class);
    boolean running = ServiceUtils.isServiceRunning(LogcatService.class);
    if (!running) {
      PermissionBuilder request;
      RequestCallback callback;
      // Android 11 (API 30) and later need all-files access instead of the legacy write-storage
      // permission, through a different request helper.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        request = PermissionXUtil.progressWithReason(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        callback = (allGranted, grantedList, deniedList) -> checkPermissionResult(intent, allGranted);
      } else {
        request = PermissionXUtil.progressForwardToSettings(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callback = (allGranted, grantedList, deniedList) -> checkPermissionResult(intent, allGranted);
      }
      // The callback runs asynchronously. The service starts only if every requested permission
      // was granted.
      request.request(callback);
    } else {
      stopService(intent);
      // Only the button label is reset here; the file-location view keeps its state until the next
      // onResume.
      runOnUiThread(this::resetOpenButtonText);
    }
  }

  private void resetOpenButtonText() {
    binding.activityLogcatOpen.setText(getString(R.string.qy_logcat_open));
  }

  private void resetLogcat(View view) {
    if (FastClickUtil.isFastDoubleClick()) {
      return;
    }
    // If no log exists for this name, there is nothing to reset, and the service is left running.
    Glog logcatGlog = LogcatManager.getLogcatGlog(protoName);
    if (logcatGlog == null) {
      return;
    }
    try {
      // A failure while clearing is printed and ignored, and the service is still stopped below.
      logcatGlog.resetLogFiles(true, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    stopService(new Intent(this, LogcatService.class));
  }

  private void checkPermissionResult(Intent intent, boolean allGranted) {
    if (allGranted) {
      // This runs from the permission callback rather than from onResume, so the label and path
      // are updated here directly.
      startLogcatService(intent);
      binding.activityLogcatOpen.setText(getString(R.string.qy_logcat_stop));
      binding.activityLogcatFileLocation.setVisibility(View.VISIBLE);
      binding.activityLogcatFileLocation.setText(
              getString(R.string.qy_logcat_file_location, getLogFileLocation()));
    } else {
      ToastUtil.getInstance().showToast(R.string.qy_logcat_no_storage_permission_tips, ToastUtil.TOAST_TYPE.WARNING);
    }
  }

  // Builds "<log dir>/<protoName>-<yyyyMMdd>.glog", or "" when no log is active.
  private String getLogFileLocation() {
    if (LogcatManager.getLogcatGlog() == null) {
      return "";
    }
    return LogcatManager.getLogcatGlog().getRootDirectory() + "/" + protoName + "-" + TimeFormatUtil.format("yyyyMMdd",
            new Date()) + ".glog";
  }

  private void startLogcatService(Intent intent) {
    LogcatManager.start(protoName);
    // From API 26, starting a service from the app must go through startForegroundService, which
    // obliges the service to call startForeground soon after.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
      return;
    }
    startService(intent);
  }

}
