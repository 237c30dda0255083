// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): a message's push settings (there is no
// push service here; they are only kept).
package io.rong.imlib.model;

public class MessagePushConfig {

    private String pushTitle;
    private String pushContent;
    private IOSConfig iosConfig;
    private boolean forceShowDetailContent;

    public static class Builder {
        private final MessagePushConfig config = new MessagePushConfig();

        public Builder setPushTitle(String pushTitle) {
            config.pushTitle = pushTitle;
            return this;
        }

        public Builder setForceShowDetailContent(boolean forceShowDetailContent) {
            config.forceShowDetailContent = forceShowDetailContent;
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

    /** Whether a notice of the message shows its text even when the user hides message details. */
    public boolean isForceShowDetailContent() {
        return forceShowDetailContent;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

}
