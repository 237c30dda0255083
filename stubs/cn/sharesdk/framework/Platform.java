// Stand-in for ShareSDK (cn.sharesdk, not served): third-party sign-in (WeChat, QQ, Weibo) cannot be
// reached from this host, so authorize() always reports an error to the listener.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void removeAccount(boolean removeCookie) {
        db.data = "";
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + " sign-in is not available here"));
        }
    }

    public PlatformDb getDb() {
        return db;
    }
}
