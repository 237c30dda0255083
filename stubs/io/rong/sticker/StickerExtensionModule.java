// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the extension module that
// puts one tab per downloaded package on the emoticon board; keeps the input box it was last attached to.
package io.rong.sticker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.sticker.businesslogic.StickerPackageDbTask;
import io.rong.sticker.emoticontab.StickersTab;
import io.rong.sticker.model.StickerPackage;

public class StickerExtensionModule implements IExtensionModule {

    public static final String EXTENSION_TAG = "StickerExtensionModule";

    public static WeakReference<RongExtension> sRongExtensionWeakReference;

    public void onAttachedToExtension(RongExtension extension) {
        sRongExtensionWeakReference = new WeakReference<>(extension);
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabs = new ArrayList<>();
        if (IMCenter.getInstance().getContext() == null) {
            return tabs;
        }
        for (StickerPackage sp : StickerPackageDbTask.getInstance().getDownloadPackages()) {
            tabs.add(new StickersTab(sp));
        }
        return tabs;
    }
}
