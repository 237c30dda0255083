// Stand-in for the DingTalk share SDK (not served): a request DingTalk sends.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
