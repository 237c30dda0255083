/*
 * Chooses the page title from the "type" extra and the guidance text from the device's Android
 * version.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

/**
 * 各手机品牌的推送设置说明（type: huawei / millet / oppo / vivo）
 */
public class PushSettingTypeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        int title;
        if ("huawei".equals(type)) {
            title = R.string.qy_chat_huawei;
        } else if ("millet".equals(type)) {
            // The type key "millet" selects the Xiaomi title.
            title = R.string.qy_chat_xiaomi;
        } else if ("oppo".equals(type)) {
            title = R.string.qy_chat_oppo;
        } else {
            // Any other or missing type, not only "vivo", falls through to the vivo title.
            title = R.string.qy_chat_vivo;
        }
        setContentView(R.layout.qy_chat_activity_push_setting_type, getString(title));
        TextView tips = findViewById(R.id.push_setting_type_tips);
        // Android O brought notification channels, so devices at API 26 or above get different
        // guidance from older ones.
        tips.setText(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ? R.string.qy_chat_push_settings_notice_text_over_o : R.string.qy_chat_push_settings_notice_text_under_o);
    }
}
