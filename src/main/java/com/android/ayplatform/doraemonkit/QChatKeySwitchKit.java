/*
 * Adds a DoraemonKit tool entry that opens DoraemonKitSwitchActivity in chat-key mode, titled with
 * this kit's name.
 */
package com.android.ayplatform.doraemonkit;

import android.content.Context;
import android.content.Intent;

import com.android.ayplatform.wulian.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class QChatKeySwitchKit extends AbstractKit {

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
        return R.string.qchat_key_switch_name;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DoraemonKitSwitchActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.qchat_key_switch_name));
            // Key mode shows the chat key presets and stores the pick under its own cache key.
            // When nothing is saved, it reads the current value from manifest meta-data.
            intent.putExtra("switchMode", DoraemonKitSwitchActivity.DORAEMON_KIT_SWITCH_QCHAT_KEY);
            context.startActivity(intent);
        }
    }

}
