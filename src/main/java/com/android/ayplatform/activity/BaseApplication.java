/*
 * Application class that sets up localisation, logging, dialogs, startup components and the app's
 * foreground/background hooks when the process starts. attachBaseContext wraps the base context
 * for the chosen language before anything else runs. onCreate then stores the static instance and
 * initialises the libraries. initStartups runs the full set of startup components in the main
 * process but only the cache component in other processes, and blocks until they finish.
 * registerAppMonitor runs the deferred initialisation each time the app comes to the foreground,
 * but only after the privacy agreement has been accepted.
 */
package com.android.ayplatform.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.android.ayplatform.startup.AMapStartup;
import com.android.ayplatform.startup.ARouterStartup;
import com.android.ayplatform.startup.CacheStartup;
import com.android.ayplatform.startup.CrashStartup;
import com.android.ayplatform.startup.DoraemonKitStartup;
import com.android.ayplatform.startup.EmojiStartup;
import com.android.ayplatform.startup.FloatViewStartup;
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
import com.altano.appresource.AppManager;
import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.resume.ResumeManager;
import com.altano.appresource.util.AppGlobalUtils;
import com.altano.appresource.util.AppMonitor;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.ThemeUtil;
import com.kongzue.dialogx.DialogX;
import com.galveza.component.logcat.LogcatManager;
import com.galveza.component.logcat.LogcatService;
import com.galveza.export.ayprivate.AppStoreReviewUtil;
import com.galveza.hybrid.offline.OfflineParams;
import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.matcher.DefaultMatcher;
import com.galveza.view.GlobalDialogXStyle;
import com.rousetime.android_startup.StartupManager;
import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;

import app.unsupported.callback.AppGlobalCallbackImpl;
import app.session.UserSecurityCheckListener;
import app.launch.util.AppInitializer;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.language.MultiLanguages;
import dev.b3nedikt.restring.Restring;
import dev.b3nedikt.reword.RewordInterceptor;
import dev.b3nedikt.viewpump.ViewPump;

import glog.android.Glog;

import me.weishu.reflection.Reflection;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {

    /**
     * Set at the start of onCreate and null before that, which is why getResources and
     * onConfigurationChanged check it before use.
     */
    public static Application instance;

    @Override
    public void attachBaseContext(Context base) {
        // The language wrapper must be applied to the base context here, before resources are
        // first read.
        super.attachBaseContext(MultiLanguages.attach(base));
        MultiDex.install(base);
        Reflection.unseal(base);
    }

    @Override
    public Resources getResources() {
        // After onCreate has stored the instance, resources are wrapped by Restring so that its
        // string overrides apply; before then the plain resources are returned.
        return instance != null ? Restring.wrapResources(BaseApplication.instance, super.getResources()): super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (instance != null) {
            // Reapplies the selected language, because a configuration change can reset the locale
            // to the system one.
            MultiLanguages.attach(BaseApplication.instance);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the code that follows, including getResources and the startup
        // components, reads the static instance.
        instance = this;

        // Must run before any WebView is created in this process.
        setWebViewDataDirectorySuffix(this);

        LogUtils.getConfig().setLogSwitch(true);

        Glog.initialize(Glog.InternalLogLevel.InternalLogLevelNone);

        LogcatManager.with(this);

        initPlaceholder();
        Restring.init(instance);

        ViewPump.init(RewordInterceptor.INSTANCE);
        DialogX.init(this);
        DialogX.globalStyle = GlobalDialogXStyle.style();
        DialogX.onlyOnePopTip = true;
        // Sets the swipe threshold to 30% of screen height; for example, a 2400-pixel-tall screen
        // gives 720.
        DialogX.touchSlideTriggerThreshold = (int) (ScreenUtils.getScreenHeight(this) * 0.3);
        MultiLanguages.init(this);

        //app管理类
        AppManager.init(this);

        AppGlobalUtils.setAppGlobalCallback(new AppGlobalCallbackImpl());

        // 初始化多个组件
        initStartups(this);

        registerAppMonitor();

        AppStoreReviewUtil.init(1701938414125L);

        // 固定使用浅色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ThemeUtil.updateAppConfigurationUIMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    public final void initPlaceholder() {
    }

    /**
     * Application.getProcessName exists only from API 28, so older versions skip this. Secondary
     * processes get a WebView data directory suffixed with their process name, because Android
     * does not allow processes to share one WebView data directory. The main process keeps the
     * default.
     */
    public final void setWebViewDataDirectorySuffix(Application app) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.P) {

            // 获取当前进程名
            String processName = Application.getProcessName();
            // 获取应用包名
            String packageName = app.getPackageName();
            // 如果当前进程不是应用主进程，则需要一个独立的数据目录
            if (!packageName.equals(processName)) {
                // 通过这个方法设置一个全局独一无二的 webViewDirName，这样无论何时去初始化WebView都不会出现冲突问题。
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 注册app监听事件
     */
    public final void registerAppMonitor() {
        // Each time the app returns to the foreground, the monitor runs the deferred
        // initialisation and then posts a chat connect event. When the app UI is destroyed it
        // stops the logcat service; going to the background does nothing.
        AppMonitor.get().initialize(BaseApplication.instance);
        AppMonitor.get().register(new AppMonitor.Callback() {
            @Override
            public void onAppForeground() {

                // Reads "agreement_version500" from the app config store, defaulting to false when
                // it has never been set.
                boolean is500AgreementPassed = Cache.getAppConfig().decodeBool("agreement_version500",
                        false);
                // 如果『用户隐私协议【500】』已经同意，进行初始化所有；否则，不启动。
                if (is500AgreementPassed) {
                    AppInitializer.init(BaseApplication.instance);
                }

                // 只在APP已经从后台切换到前台后的回调
                EventBus.getDefault().post(new ChatActionEvent(BaseApplication.instance, ChatActionEvent.CHAT_ACTION_CONNECT, null));
            }

            @Override
            public void onAppUIDestroyed() {
                // 停止日志服务
                if (BaseApplication.instance != null) {
                    // The null check covers callbacks that might arrive before onCreate has set
                    // the instance.
                    Intent intent = new Intent(BaseApplication.instance, LogcatService.class);
                    BaseApplication.instance.stopService(intent);
                }
            }

            @Override
            public void onAppBackground() {

            }
        });
    }

    /**
     * 初始化离线web
     */
    public final void initOfflineWeb() {
        // the offline packages' downloader (DefaultDownloader), first used by the welcome screen
        com.liulishuo.filedownloader.FileDownloader.setup(this);
        // FileDownloader must be set up first because the offline package downloader depends on
        // it. The manager then runs with debug off and the default URL matcher, and startInitTask
        // starts its initial work.
        OfflineWebManager.getInstance().init(new OfflineParams().isDebug(false).matcher(new DefaultMatcher()));
        OfflineWebManager.getInstance().startInitTask();
    }

    /**
     * 申请多个初始化组件，初始化该项目的依赖组件
     */
    public final void initStartups(Application app) {
        // In the main process, whose name equals the package name, this registers the security
        // listener, toast, file storage and offline web, and then runs every startup component.
        // Any other process runs only CacheStartup. Both paths use a 15000 ms await timeout with
        // logging off.
        String packageName = app.getApplicationInfo().packageName;
        if (packageName.equals(ContextUtil.getCurProcessName(app))) {

            //设置授权监听事件
            ResumeManager.getInstance().put("default", UserSecurityCheckListener.class);

            ToastUtil.getInstance(app);

            FileUtil.init(app, "galveza");//初始化文件存储

            // 初始化离线Web
            initOfflineWeb();

            StartupManager.Builder builder;
            StartupManager.Builder sBuilder = new StartupManager.Builder();
            StartupConfig.Builder configBuilder = new StartupConfig.Builder();
            configBuilder.setLoggerLevel(LoggerLevel.NONE);//不打印日志
            configBuilder.setAwaitTimeout(15000);//等待超时
            StartupConfig config = configBuilder.build();
            sBuilder.setConfig(config);
            builder = sBuilder;

            builder.addStartup(new CacheStartup());  //放在最前面，其他初始化可能会使用到缓存
            builder.addStartup(new CrashStartup());  //异常收集
            builder.addStartup(new ARouterStartup()); // 路由
            builder.addStartup(new AMapStartup());  //高德地图
            builder.addStartup(new NetworkStartup());  //网络配置
            builder.addStartup(new TencentSonicStartup()); // 腾讯sonic
            builder.addStartup(new XunFeiStartup()); //科大讯飞
            builder.addStartup(new FlowDBStartup()); //flow 的数据库初始化
            builder.addStartup(new RongCloudStartup()); //融云
            builder.addStartup(new PortalComponentManagerStartup()); //组件填充 目前的应用到组件的填充
            builder.addStartup(new FontIconStartup()); //字体初始化
            builder.addStartup(new MatchUrlStartup()); //匹配url 作用就是应用的内部跳转
            builder.addStartup(new DoraemonKitStartup());//辅助工具包
            builder.addStartup(new PrintStartUp());//打印初始化
            builder.addStartup(new EmojiStartup());//Emoji初始化
            builder.addStartup(new TNNStartup());//TNN初始化
            builder.addStartup(new FloatViewStartup());//悬浮窗初始化
            StartupManager startupManager = builder.build(app);
            // start() launches the components and await() blocks the calling thread until they
            // finish or the 15-second timeout expires.
            startupManager.start();
            startupManager.await();
        } else {
            StartupManager.Builder builder;
            StartupManager.Builder result = new StartupManager.Builder();
            StartupConfig.Builder configBuilder = new StartupConfig.Builder();
            configBuilder.setLoggerLevel(LoggerLevel.NONE);//不打印日志
            configBuilder.setAwaitTimeout(15000);//等待超时
            StartupConfig config = configBuilder.build();
            result.setConfig(config);
            builder = result;
            // Secondary processes get only the cache component, so code running there cannot rely
            // on routing, networking or the other main-process components.
            builder.addStartup(new CacheStartup());
            StartupManager startupManager = builder.build(app);

            startupManager.start();
            startupManager.await();

        }
    }
}
