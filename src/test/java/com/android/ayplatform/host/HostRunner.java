package com.android.ayplatform.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * Robolectric with the manifest's application; while BaseApplication is not in the build (README, staged
 * build) the host's HostApplication stands in for it.
 */
public class HostRunner extends RobolectricTestRunner {

  public HostRunner(Class<?> testClass) throws InitializationError {
    super(testClass, defaultInjector().bind(GlobalConfigProvider.class, HostRunner::globalConfig).build());
  }

  private static Config globalConfig() {
    Config.Builder config = Config.Builder.defaults();
    try {
      Class.forName("com.android.ayplatform.activity.BaseApplication", false, HostRunner.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      config.setApplication(HostApplication.class);
    }
    return config.build();
  }
}
