// Stand-in for the DingTalk share SDK (not served): the DingTalk app is never installed here.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    int getDDSupportAPI();

    boolean sendReq(SendAuth.Req req);

    void unregisterApp();

    /** Hands a result DingTalk sent back in an intent to the handler; with no DingTalk there is none. */
    boolean handleIntent(android.content.Intent intent, IDDAPIEventHandler handler);
}
