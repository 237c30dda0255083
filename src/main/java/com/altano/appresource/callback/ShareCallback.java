/*
 * Single hook that receives a title and a URL to share.
 */
package com.altano.appresource.callback;

public interface ShareCallback {
    void share(String title, String url);
}
