// Stand-in for the Tencent VasSonic SDK (com.tencent.sonic, not served): one page's session. This stand-in keeps
// no page cache, so, as the real one does on a first visit, it has its client load the page's URL itself and serves
// no resource from cache.
package com.tencent.sonic.sdk;

public class SonicSession {

    private final String url;
    private final SonicSessionConfig config;
    private SonicSessionClient client;
    private boolean destroyed;

    SonicSession(String url, SonicSessionConfig config) {
        this.url = url;
        this.config = config;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (this.client != null || destroyed) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    public String getUrl() {
        return url;
    }

    boolean onClientReady() {
        if (destroyed || client == null) {
            return false;
        }
        client.loadUrl(url, null);
        return true;
    }

    Object onClientRequestResource(String url) {
        return null;
    }

    public void destroy() {
        destroyed = true;
        client = null;
    }
}
