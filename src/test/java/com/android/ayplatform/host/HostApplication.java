package com.android.ayplatform.host;

import android.app.Application;

import com.altano.appresource.AppManager;
import com.altano.appresource.resume.ResumeManager;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.android.ayplatform.startup.AMapStartup;
import com.android.ayplatform.startup.ARouterStartup;
import com.android.ayplatform.startup.CacheStartup;
import com.android.ayplatform.startup.CrashStartup;
import com.android.ayplatform.startup.DoraemonKitStartup;
import com.android.ayplatform.startup.EmojiStartup;
import com.android.ayplatform.startup.FlowDBStartup;
import com.android.ayplatform.startup.FontIconStartup;
import com.android.ayplatform.startup.MatchUrlStartup;
import com.android.ayplatform.startup.NetworkStartup;
import com.android.ayplatform.startup.PortalComponentManagerStartup;
import com.android.ayplatform.startup.PrintStartUp;
import com.android.ayplatform.startup.RongCloudStartup;
import com.android.ayplatform.startup.TNNStartup;
import com.android.ayplatform.startup.TencentSonicStartup;
import com.android.ayplatform.startup.XunFeiStartup;
import com.rousetime.android_startup.StartupManager;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;

import app.session.UserSecurityCheckListener;

/**
 * Stands in for BaseApplication while it is not in the build (see HostRunner): does what its onCreate does
 * with the parts that are in the build, running the app's startups through the same StartupManager in
 * BaseApplication's order. Also fills ARouter's table cache first (RouteTables).
 */
public class HostApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      RouteTables.seed(this);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    AppManager.init(this);
    ResumeManager.getInstance().put("default", UserSecurityCheckListener.class);
    ToastUtil.getInstance(this);
    FileUtil.init(this, "galveza");
    StartupManager.Builder builder = new StartupManager.Builder()
        .setConfig(new StartupConfig.Builder().setLoggerLevel(LoggerLevel.NONE).setAwaitTimeout(15000).build());
    builder.addStartup(new CacheStartup());
    builder.addStartup(new CrashStartup());
    builder.addStartup(new ARouterStartup());
    builder.addStartup(new AMapStartup());
    builder.addStartup(new NetworkStartup());
    builder.addStartup(new TencentSonicStartup());
    builder.addStartup(new XunFeiStartup());
    builder.addStartup(new FlowDBStartup());
    builder.addStartup(new RongCloudStartup());
    builder.addStartup(new PortalComponentManagerStartup());
    builder.addStartup(new FontIconStartup());
    builder.addStartup(new MatchUrlStartup());
    builder.addStartup(new DoraemonKitStartup());
    builder.addStartup(new PrintStartUp());
    builder.addStartup(new EmojiStartup());
    builder.addStartup(new TNNStartup());
    StartupManager manager = builder.build(this);
    manager.start();
    manager.await();
  }
}
