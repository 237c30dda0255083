/*
 * Loads every generated ARouter group class found in the app and merges their path tables into one
 * map. It then resolves each path through the router that start-up configured. Each path must
 * complete to the class its table lists, and each activity route must start that activity, checked
 * through Robolectric's record of started activities. The /login/login check keeps an empty map
 * from passing trivially.
 */
package com.android.ayplatform.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.host.HostRunner;
import com.android.ayplatform.host.RouteTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Every path arouter-compiler generated for the build reaches its class through the router the start set up. */
@RunWith(HostRunner.class)
public class RoutesTest {

  @Test
  public void everyRoutePathOpensItsClass() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Map<String, RouteMeta> routes = new HashMap<>();
    for (String table : RouteTables.getFileNameByPackageName(app, "com.alibaba.android.arouter.routes")) {
      // Only group classes hold path entries, so the other route tables in the package are
      // skipped.
      if (table.contains("$$Group$$")) {
        ((IRouteGroup) Class.forName(table).getConstructor().newInstance()).loadInto(routes);
      }
    }
    assertTrue(routes.containsKey("/login/login"));
    for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
      // greenChannel skips interceptors, so the check covers only the table lookup.
      Postcard postcard = ARouter.getInstance().build(route.getKey()).greenChannel();
      LogisticsCenter.completion(postcard);
      assertEquals(route.getKey(), route.getValue().getDestination(), postcard.getDestination());
      if (route.getValue().getType() == RouteType.ACTIVITY) {
        postcard.navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(route.getKey(), route.getValue().getDestination().getName(), started.getComponent().getClassName());
      }
    }
  }
}
