/*
 * Adds a sticker package as a new, selected tab on the chat extension's emoticon board and
 * registers its stickers with the search manager. The extension comes from the weak reference held
 * by StickerExtensionModule. A missing reference, a null package or an extension that has already
 * been collected makes the call return without changes.
 */
package io.rong.sticker.util;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.sticker.StickerExtensionModule;
import io.rong.sticker.businesslogic.StickerSearchManager;
import io.rong.sticker.emoticontab.RecommendTab;
import io.rong.sticker.emoticontab.StickersTab;
import io.rong.sticker.model.StickerPackage;

import java.lang.ref.WeakReference;

public class EmoticonBoardUtil {

    /**
     * 将表情包添加到表情板
     *
     * @param sp 表情包
     */

    public static void addPackageToEmoticonBoard(StickerPackage sp) {
        if (StickerExtensionModule.sRongExtensionWeakReference == null) {
            return;
        }

        if (sp == null) {
            return;
        }

        RongExtension rongExtension = StickerExtensionModule.sRongExtensionWeakReference.get();
        if (rongExtension == null) {
            return;
        }

        // 非预置表情包，从“推荐表情”中移除，推荐表情为空时移除该页签
        if (sp.isPreload() == 0) {
            RecommendTab recommendTab = rongExtension.getEmoticonBoard().getRecommendTab(StickerExtensionModule.EXTENSION_TAG);
            if (recommendTab != null) {
                recommendTab.removePackage(sp);
                if (recommendTab.isEmpty()) {
                    rongExtension.getEmoticonBoard().removeTab(recommendTab, StickerExtensionModule.EXTENSION_TAG);
                }
            }
        }
        // A new StickersTab is created on every call and becomes the current tab right after it is
        // added.
        StickersTab tab = new StickersTab(sp);
        rongExtension.getEmoticonBoard().addTab(tab, StickerExtensionModule.EXTENSION_TAG);
        rongExtension.getEmoticonBoard().setCurrentTab(tab, StickerExtensionModule.EXTENSION_TAG);
        StickerSearchManager.getInstance().addStickers(sp.getStickers());
    }
}
