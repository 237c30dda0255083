package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform (WeChat, QQ, Weibo sign-in). No third-party client can be
 * reached here, so authorize() reports an error to the listener, as the SDK does when the
 * platform's app is missing.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * The flag is not read here; in ShareSDK, SSOSetting(true) signs in through a web page instead
     * of the platform's app.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + " client is not available"));
        }
    }
}
