/*
 * Hosts FileHistoryFragment in a container and passes it the entId, isGroup and targetId extras
 * through its constructor.
 */
package com.galveza.component_chat;

import android.os.Bundle;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;

/**
 * 会话中的文件（从聊天记录搜索页的“文件”进入）
 */
public class FileHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_file_history_list, AppResourceUtils.getResourceString(this, R.string.qy_chat_file_n_image));
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one it already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.file_history_container, new FileHistoryFragment(getIntent().getStringExtra("entId"),
                            getIntent().getBooleanExtra("isGroup", false), getIntent().getStringExtra("targetId")))
                    .commitAllowingStateLoss();
        }
    }
}
