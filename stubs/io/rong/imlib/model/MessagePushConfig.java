// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a message's push settings (there is no
// push service here; they are only kept).
package io.rong.imlib.model;

public class MessagePushConfig {

    private String pushTitle;
    private String pushContent;
    private IOSConfig iosConfig;

    public static class Builder {
        private final MessagePushConfig config = new MessagePushConfig();

        public Builder setPushTitle(String pushTitle) {
            config.pushTitle = pushTitle;
            return this;
        }

        public Builder setIOSConfig(IOSConfig iosConfig) {
            config.iosConfig = iosConfig;
            return this;
        }

        public MessagePushConfig build() {
            return config;
        }
    }

    public IOSConfig getIOSConfig() {
        return iosConfig;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

}
