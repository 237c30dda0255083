/*
 * An event carrying the URL the open web page should load.
 */
package com.altano.appresource.entity;

/**
 * Asks the open web page to load a URL (empty: clear it).
 */
public class WebBrowserLoadUrlEvent {
    private String url;

    public WebBrowserLoadUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
