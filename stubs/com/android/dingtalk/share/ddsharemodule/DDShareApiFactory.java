// Stand-in for the DingTalk share SDK (not served): an api that finds no DingTalk app and sends nothing.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public int getDDSupportAPI() {
                // Gives 0, which is below SendAuth.Req.getSupportVersion()'s 1, so a version check
                // finds sign-in unsupported.
                return 0;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                return false;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean handleIntent(android.content.Intent intent, IDDAPIEventHandler handler) {
                return false;
            }
        };
    }
}
