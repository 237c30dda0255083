/*
 * Checks two service lookups: a router-based provider lookup that returns an instance where a
 * route is registered and null where none is, and an app config parser that must store parsed
 * entries before it reports success. The first test seeds the route tables and then initialises
 * ARouter before asking for any service. The second test runs a new config service and reads a
 * shared singleton's map from inside the success callback.
 */
package com.galveza.export;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.host.RouteTables;
import com.galveza.appcenter.navigate.AppNavigateHelper;
import com.galveza.appcenter.proce.interfImpl.AppConfigManagerServiceImpl;
import com.galveza.export.appcenter.IParseAppConfigListener;
import com.galveza.export.lego.LegoMobileServiceUtil;
import com.galveza.hybrid.offline.LegoOfflineResourceServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceUtilTest {

    @Test
    public void serviceUtilFindsTheProviderAtItsPathAndNullWhereThereIsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding comes before ARouter.init, and the lookups below depend on that order.
        RouteTables.seed(app);
        ARouter.init(app);
        assertTrue(LegoMobileServiceUtil.getLegoOfflineResourceService() instanceof LegoOfflineResourceServiceImpl);
        // no provider for the lego mobile path is in the build: callers get null and skip the call
        assertNull(LegoMobileServiceUtil.getLegoMobileService());
    }

    @Test
    public void parsedAppConfigsAreStoredBeforeTheListenerHearsOfThem() {
        // A one-element array lets the anonymous listener record a result that is read after
        // setAppConfig returns. The assert after the call therefore expects onSuccess to have run
        // before setAppConfig returned.
        boolean[] seen = new boolean[1];
        new AppConfigManagerServiceImpl().setAppConfig("{\"ent1\":{\"kh\":{}}}", new IParseAppConfigListener() {
            @Override
            public void onSuccess() {
                // This is read inside onSuccess, so the check passes only if the "ent1" entry from
                // the JSON was already in the singleton's map when the listener was called.
                seen[0] = AppNavigateHelper.InstanceHolder.instance.appConfigs.containsKey("ent1");
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        assertTrue(seen[0]);
    }
}
