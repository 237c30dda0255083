/*
 * A single search entry holding its display text, a label and a type string that the adapters
 * switch on. The constructor takes text before label and leaves app and colleague null.
 */
package com.galveza.component.globalsearch.model;

public class SearchItem {
    public String label;
    public String text;
    public String type;
    public SearchModels.AppInfo app;
    public SearchModels.ColleagueInfo colleague;

    public SearchItem(String text, String label, String type) {
        this.text = text;
        this.label = label;
        this.type = type;
    }
}
