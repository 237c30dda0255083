/*
 * Shows the global menu through a service looked up by its ARouter path; the provider is cast to
 * IGlobalMenuService, initialised with the given context, then asked to show the params.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.altano.appresource.entity.GlobalMenuParams;

import com.alibaba.android.arouter.launcher.ARouter;

public class GlobalMenuUtils {

  public interface IGlobalMenuService extends IProvider {
    void show(GlobalMenuParams params);
  }

  public static void show(Context context, GlobalMenuParams params) {
    IGlobalMenuService service = (IGlobalMenuService) ARouter.getInstance()
        .build("/anyuan_android/GlobalMenuService")
        .navigation();
    service.init(context);
    service.show(params);
  }
}
