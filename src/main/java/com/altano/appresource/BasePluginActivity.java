/*
 * Activity base for plugin code: it reports that it is not the host. For transitions named by
 * strings, it resolves both animation ids by reflection on the plugin's R$anim class and applies
 * them.
 */
package com.altano.appresource;

import com.altano.appresource.util.RePluginReflectionUtils;

import java.lang.reflect.Field;

public class BasePluginActivity extends BaseActivity {

    @Override
    public boolean isHost() {
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void pluginOverridePendingTransition(String name1, String name2) {
        super.pluginOverridePendingTransition(name1, name2);
        try {
            //调用RePluginReflectionUtils扩展，通过插件里的反射拿到动画
            Class<?> animcls = RePluginReflectionUtils.getClass("com.altano.appresource.R$anim");
            Field enter_field = animcls.getField(name1);
            Field exit_field = animcls.getField(name2);
            overridePendingTransition((Integer) enter_field.get(null), (Integer) exit_field.get(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
