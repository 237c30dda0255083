/*
 * Adds a DoraemonKit tool entry that opens DoraemonKitSwitchActivity in app-environment mode,
 * where a server base URL can be picked and saved.
 */
package com.android.ayplatform.doraemonkit;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.android.ayplatform.wulian.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class AppEnvSwitchKit extends AbstractKit {

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.mipmap.icon_app;
    }

    @Override
    public int getName() {
        return R.string.app_env_switch_name;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // With a null context, nothing opens.
        if (context != null) {
            Intent intent = new Intent(context, DoraemonKitSwitchActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.app_env_switch_name));
            // This mode makes the switch screen list preset URLs and store the choice under the
            // app URL cache key.
            intent.putExtra("switchMode", DoraemonKitSwitchActivity.DORAEMON_KIT_SWITCH_APP_ENV);
            context.startActivity(intent);
        }

    }

}
