package com.android.altano.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.ayplatform.activity.GetPermissionActivity;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import platform.server.PlatformServer;

/** The start as a user meets it: the launcher on a first start leads to the agreement. */
@RunWith(HostRunner.class)
public class StartTest {

  @Test
  public void firstStartShowsTheAgreement() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PlatformServer.startFor(app.getString(com.android.ayplatform.wulian.R.string.app_url));
    Screens.grantRuntimePermissions();
    Screens screens = new Screens();
    screens.launch();
    screens.settle();
    assertEquals(GetPermissionActivity.class, screens.top().getClass());
  }
}
