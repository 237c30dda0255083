package com.altano.coreflow.workflow;

/**
 * A rich-text field's whole content on its own screen (extras title, table_id, id, content, isEdit,
 * entId); the text is handed back under "content" as TextUIEdtActivity does.
 */
public class RichTextEdtActivity extends TextUIEdtActivity {
}
