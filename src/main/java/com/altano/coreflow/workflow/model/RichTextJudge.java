/*
 * Pairs one rich-text string with a selection flag that starts out false.
 */
package com.altano.coreflow.workflow.model;

public class RichTextJudge {
    public String richText;
    public boolean isSelected;

    public RichTextJudge(String richText) {
        this.richText = richText;
        this.isSelected = false;
    }
}
