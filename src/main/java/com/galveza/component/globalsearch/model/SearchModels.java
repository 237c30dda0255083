package com.galveza.component.globalsearch.model;

/**
 * Container for the app and colleague payload types attached to a SearchItem.
 */
public class SearchModels {
    public static class AppInfo {
    }

    public static class ColleagueInfo {
    }

}
