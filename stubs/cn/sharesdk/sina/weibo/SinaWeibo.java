package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK's SinaWeibo platform: its name, under which ShareSDK.getPlatform finds it. */
public final class SinaWeibo {
    /**
     * Only a name here; ShareSDK's SinaWeibo is a Platform subclass.
     */
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
