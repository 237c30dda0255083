// Stand-in for the DingTalk share SDK (not served): a result DingTalk sends back, its error code and type.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;

    public abstract int getType();
}
