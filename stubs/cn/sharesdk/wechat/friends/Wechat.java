package cn.sharesdk.wechat.friends;

/** Stand-in for ShareSDK's Wechat platform: its name, under which ShareSDK.getPlatform finds it. */
public final class Wechat {
    /**
     * Only a name here; ShareSDK's Wechat is a Platform subclass.
     */
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
