/*
 * Shows the title, version and description of the instruction bean passed in the intent; the back
 * button only finishes the screen.
 */
package com.altano.coreflow.info;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;
import com.altano.coreflow.R;
import com.altano.coreflow.info.model.InfoAppInstructionBean;

/**
 * A data app's instructions (title, version, description), opened from the record list's "提示" menu with the
 * app's InfoAppInstructionBean as "app_instruction".
 */
public class InfoAppInstructionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_app_instructions);
        findViewById(R.id.info_instructions_back).setOnClickListener(v -> finish());
        InfoAppInstructionBean bean = (InfoAppInstructionBean) getIntent().getSerializableExtra("app_instruction");
        // A missing extra leaves the layout's default texts in place. Back is already wired above,
        // so the user can still leave.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.info_instructions_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.info_instructions_version)).setText(bean.getVersion());
        ((TextView) findViewById(R.id.info_instructions_description)).setText(bean.getDescription());
    }
}
