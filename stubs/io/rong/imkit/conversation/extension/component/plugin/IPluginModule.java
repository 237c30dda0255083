// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): one entry of the input box's "more" panel.
package io.rong.imkit.conversation.extension.component.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.RongExtension;

public interface IPluginModule {

    String obtainIconText(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension, int pluginModuleIndex);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
