// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): holds the extension config the app
// sets and the extension modules the kit loads (the sticker module).
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

import io.rong.sticker.StickerExtensionModule;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();
    private IExtensionConfig extensionConfig;

    private RongExtensionManager() {
        modules.add(new StickerExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(IExtensionConfig config) {
        extensionConfig = config;
    }

    public IExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public List<IExtensionModule> getExtensionModules() {
        return modules;
    }
}
