package com.galveza.component.globalsearch.model;

import java.util.List;

/**
 * An autocomplete answer (the matching history keywords), and the app and colleague payload types
 * attached to a SearchItem.
 */
public class SearchModels {
    public List<String> history;

    public static class AppInfo {
    }

    public static class ColleagueInfo {
    }

}
