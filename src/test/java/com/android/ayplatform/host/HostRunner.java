/*
 * Runs tests under Robolectric with RouteTables installed as a shadow, and with a lifecycle that
 * returns several libraries' static state to a fresh-process condition after every test. The
 * constructor replaces the global configuration through the injector. RouterReset's afterTest then
 * clears ARouter's init flags and route warehouse, unbinds FileDownloader and empties its holders,
 * blanks the IM token and drops the bus's sticky events, all by reflection and in that order.
 */
package com.android.ayplatform.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric with the manifest's application (BaseApplication). ARouter lists its route tables through RouteTables. A device runs one application per process, this
 * host one per test: after each test ARouter is set back to "not initialised", so that the next application's
 * ARouterStartup sets it up with that application; FileDownloader, the IM token and sticky events are set back as in a new process.
 */
public class HostRunner extends RobolectricTestRunner {

  public HostRunner(Class<?> testClass) throws InitializationError {
    super(testClass, defaultInjector().bind(GlobalConfigProvider.class, HostRunner::globalConfig).build());
  }

  /**
   * A shadow only takes effect on classes Robolectric instruments, so ARouter's utils package,
   * which is not part of the Android SDK, is listed as instrumented alongside it.
   */
  private static Config globalConfig() {
    return Config.Builder.defaults()
        .setShadows(RouteTables.class)
        .setInstrumentedPackages("com.alibaba.android.arouter.utils")
        .build();
  }

  @Override
  protected Class<? extends TestLifecycle> getTestLifecycleClass() {
    return RouterReset.class;
  }

  /** Runs in the test's class loader. */
  public static class RouterReset extends DefaultTestLifecycle {
    @Override
    public void afterTest(Method method) {
      super.afterTest(method);
      // Everything is reached by name through reflection, so any missing class, field or method
      // surfaces as the IllegalStateException below instead of silently leaving state from the
      // previous test.
      try {
        set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        set("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        // FileDownloader as in a new process: its service let go, no context, its components (database) made anew
        Object downloader = Class.forName("com.liulishuo.filedownloader.FileDownloader").getMethod("getImpl").invoke(null);
        downloader.getClass().getMethod("unBindService").invoke(downloader);
        set("com.liulishuo.filedownloader.util.FileDownloadHelper", "APP_CONTEXT", null);
        Object components = Class.forName("com.liulishuo.filedownloader.download.CustomComponentHolder").getMethod("getImpl").invoke(null);
        // Every declared field of the component holder is nulled, so the next test's first use
        // builds each component again.
        for (Field f : components.getClass().getDeclaredFields()) {
          f.setAccessible(true);
          f.set(components, null);
        }
        // the IM token and the bus's sticky events (the chat's unread total) as in a new process
        set("com.altano.appresource.AppManager", "imToken", "");
        Object bus = Class.forName("org.greenrobot.eventbus.EventBus").getMethod("getDefault").invoke(null);
        bus.getClass().getMethod("removeAllStickyEvents").invoke(bus);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * Only static fields can be set here, since the field is written with a null receiver.
     */
    private static void set(String cls, String field, Object value) throws ReflectiveOperationException {
      Field f = Class.forName(cls).getDeclaredField(field);
      f.setAccessible(true);
      f.set(null, value);
    }
  }
}
