// Stand-in for the Tencent VasSonic SDK (com.tencent.sonic, not served): engine settings (defaults only).
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
