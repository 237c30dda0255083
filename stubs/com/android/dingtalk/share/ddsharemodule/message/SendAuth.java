// Stand-in for the DingTalk share SDK (not served): the sign-in request the app fills in.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendAuth {

    public static class Req {
        public String scope;
        public String state;

        /** Lowest DingTalk api level that understands a sign-in request. */
        public int getSupportVersion() {
            return 1;
        }
    }

    /** The sign-in result: its type is 100, code the authorisation code. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 100;
        }
    }
}
