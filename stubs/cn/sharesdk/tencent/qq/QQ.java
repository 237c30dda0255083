package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform: its name, under which ShareSDK.getPlatform finds it. */
public final class QQ {
    /**
     * Only a name here; ShareSDK's QQ is a Platform subclass.
     */
    public static final String NAME = "QQ";

    private QQ() {
    }
}
