/*
 * Shows the "quoteText" extra in a single text view, and a tap on the text closes the page; a
 * missing extra leaves the view empty.
 */
package com.galveza.component_chat;

import android.os.Bundle;
import android.widget.TextView;

import com.altano.appresource.BaseActivity;

/**
 * 引用消息、长文本的全文查看（双击消息打开）
 */
public class QuoteTextExpandActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_quote_text_expand);
        TextView text = findViewById(R.id.quote_text_expand_content);
        text.setText(getIntent().getStringExtra("quoteText"));
        text.setOnClickListener(v -> finish());
    }
}
