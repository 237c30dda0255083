/*
 * Wraps one rich-text color string in a public mutable field.
 */
package com.altano.coreflow.workflow.model;

public class RichTextColorJudge {
    public String richTextColor;

    public RichTextColorJudge(String richTextColor) {
        this.richTextColor = richTextColor;
    }
}
