/*
 * Hosts the image history list for one conversation. It reads "isGroup", "entId" and "targetId"
 * from its intent, titles the screen for group or single-chat pictures, and places an
 * ImageHistoryFragment built from those values into the content layout.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.view.Window;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;

public class ImageHistoryActivity extends BaseActivity {

    public boolean isGroup;

    public String entId;

    public String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_image_history);
        // A missing "isGroup" extra defaults to false, which selects the single-chat title.
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        getTitleView().setText(AppResourceUtils.getResourceString(this, isGroup ? R.string.qy_chat_group_pic : R.string.qy_chat_pic));
        this.entId = getIntent().getStringExtra("entId");
        this.targetId = getIntent().getStringExtra("targetId");
        // The fragment gets its arguments through its constructor, which also keeps them in the
        // fragment's arguments for a recreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, new ImageHistoryFragment(entId, isGroup, targetId)).commitAllowingStateLoss();
    }
}
