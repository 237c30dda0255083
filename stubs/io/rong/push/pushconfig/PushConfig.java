// Stand-in for the RongCloud push SDK (io.rong.push, not served): which vendor push channels are enabled.
package io.rong.push.pushconfig;

import java.util.HashSet;
import java.util.Set;

public class PushConfig {

    private final Set<String> enabled;

    private PushConfig(Set<String> enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled(String vendor) {
        return enabled.contains(vendor);
    }

    public static class Builder {
        private final Set<String> enabled = new HashSet<>();

        public Builder enableHWPush(boolean enable) {
            return set("HW", enable);
        }

        public Builder enableVivoPush(boolean enable) {
            return set("VIVO", enable);
        }

        /**
         * These arguments, like those of the two methods below, are dropped here, while the real
         * builder keeps them to register with the vendor's service.
         */
        public Builder enableMiPush(String appId, String appKey) {
            return set("MI", true);
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            return set("OPPO", true);
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            return set("MEIZU", true);
        }

        private Builder set(String vendor, boolean enable) {
            if (enable) {
                enabled.add(vendor);
            } else {
                enabled.remove(vendor);
            }
            return this;
        }

        public PushConfig build() {
            return new PushConfig(enabled);
        }
    }
}
