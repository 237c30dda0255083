/*
 * Lists every person carried by one assistant reply. It builds a scrolling vertical list in code
 * and adds one ItemPersonView per entry of the message's extra list.
 */
package com.android.ayplatform.smartai;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.ayplatform.smartai.data.AiMessageItem;
import com.android.ayplatform.smartai.data.AiPersonItem;
import com.android.ayplatform.smartai.view.ItemPersonView;
import com.altano.appresource.BaseActivity;

/**
 * Every person of one findPerson reply (the message list shows the first three).
 */
public class MorePersonActivity extends BaseActivity {

    public LinearLayout personList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        personList = new LinearLayout(this);
        personList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(personList);
        setContentView(scrollView);
        AiMessageItem data = (AiMessageItem) getIntent().getSerializableExtra("data");
        // With no message or no extra list, the screen stays empty.
        if (data == null || data.getExtra() == null) {
            return;
        }
        for (Object item : data.getExtra()) {
            ItemPersonView view = new ItemPersonView(this);
            // Each extra item must be an AiPersonItem. Any other type throws ClassCastException.
            view.setPerson((AiPersonItem) item);
            personList.addView(view);
        }
    }
}
