/*
 * Shows the string from the "systemDesc" intent extra in a single text view.
 */
package com.galveza.messagecenter;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

/**
 * Shows a subscribed system's whole description (extra "systemDesc"), opened from the settings
 * screen when the description there is cut off.
 */
public class SubscribeSystemDescActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_messagecenter_activity_subscribe_system_desc);
        ((TextView) findViewById(R.id.subscribe_system_desc_tv)).setText(getIntent().getStringExtra("systemDesc"));
    }
}
