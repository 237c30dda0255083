/*
 * Keeps one shared in-memory list of stickers taken from a conversation's sticker emoticon tabs
 * and filters it by typed text. initStickers fills the list from the extension config, while
 * addStickers and removeStickers adjust it. getMatchedStickers returns the stickers whose digest
 * equals the input with spaces removed, ignoring case.
 */
package io.rong.sticker.businesslogic;

import android.text.TextUtils;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imlib.model.Conversation;
import io.rong.sticker.StickerExtensionModule;
import io.rong.sticker.emoticontab.StickersTab;
import io.rong.sticker.model.Sticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StickerSearchManager {

    private static final int MAX_INPUT_LENGTH_LIMIT = 15;

    private List<Sticker> mStickers = new ArrayList<Sticker>();

    private StickerSearchManager() {
    }

    public static class SingletonHolder {
        public static StickerSearchManager INSTANCE = new StickerSearchManager();

        private SingletonHolder() {
        }
    }

    public static StickerSearchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addStickers(List<Sticker> stickers) {
        if (stickers == null) {
            return;
        }
        // addAll appends without checking for duplicates, so calling initStickers twice without
        // clearAllStickers lists each sticker twice.
        mStickers.addAll(stickers);
    }

    public void clearAllStickers() {
        if (mStickers == null) {
            return;
        }
        mStickers.clear();
    }

    public List<Sticker> getMatchedStickers(String text) {
        List<Sticker> matchedStickers = new ArrayList<Sticker>();
        // Empty input, or input longer than 15 characters, gives an empty list.
        if (TextUtils.isEmpty(text) || text.length() > MAX_INPUT_LENGTH_LIMIT) {
            return matchedStickers;
        }
        Pattern p = Pattern.compile("[\\s]?(.+?)[\\s]?");
        Matcher m = p.matcher(text);
        // matches() needs the whole text to fit and group 0 is that whole text, so subText equals
        // the input. For example " Hi " becomes Hi and matches a digest hi. Text the pattern
        // cannot fully match, such as a line break in the middle, gives an empty list.
        if (m.matches()) {
            String subText = m.group(0);
            if (TextUtils.isEmpty(subText)) {
                return matchedStickers;
            }
            for (Sticker sticker : this.getStickers()) {
                // Only space characters are stripped. Tabs or other whitespace stay in and prevent
                // a match.
                if (subText != null && sticker.getDigest().equalsIgnoreCase(subText.replaceAll(" ", ""))) {
                    matchedStickers.add(sticker);
                }
            }
        }
        return matchedStickers;
    }

    public List<Sticker> getStickers() {
        if (mStickers == null) {
            mStickers = new ArrayList<Sticker>();
        }
        return mStickers;
    }

    public void initStickers(Conversation.ConversationType conversationType, String targetId) {
        // Loads nothing unless the sticker extension is still referenced, the config has tabs for
        // this conversation, and some of them sit under the sticker extension tag.
        if (StickerExtensionModule.sRongExtensionWeakReference == null
                || StickerExtensionModule.sRongExtensionWeakReference.get() == null) {
            return;
        }
        Map<String, List<IEmoticonTab>> categoryTabList = RongExtensionManager.getInstance()
                .getExtensionConfig()
                .getEmoticonTabs(conversationType, targetId);
        if (categoryTabList == null) {
            return;
        }
        List<IEmoticonTab> emoticonTabs =
                categoryTabList.get(StickerExtensionModule.EXTENSION_TAG);
        if (emoticonTabs == null || emoticonTabs.isEmpty()) {
            return;
        }
        for (IEmoticonTab emoticonTab : emoticonTabs) {
            if (emoticonTab instanceof StickersTab) {
                StickersTab stickersTab = (StickersTab) emoticonTab;
                addStickers(stickersTab.getStickerPackage().getStickers());
            }
        }
    }

    public void removeStickers(List<Sticker> stickers) {
        if (mStickers == null) {
            return;
        }
        mStickers.removeAll(stickers);
    }

}
