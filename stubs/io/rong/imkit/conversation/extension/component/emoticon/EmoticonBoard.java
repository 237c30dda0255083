// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the input box's emoticon board; keeps
// its tabs per extension tag and which one is selected (nothing is drawn).
package io.rong.imkit.conversation.extension.component.emoticon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.sticker.emoticontab.RecommendTab;

public class EmoticonBoard {

    private final Map<String, List<IEmoticonTab>> tabs = new LinkedHashMap<>();
    private IEmoticonTab currentTab;

    public void addTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            tabs.put(tag, list);
        }
        list.add(tab);
    }

    public boolean removeTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        boolean removed = list != null && list.remove(tab);
        if (removed && currentTab == tab) {
            currentTab = null;
        }
        return removed;
    }

    public void setCurrentTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        if (list != null && list.contains(tab)) {
            currentTab = tab;
        }
    }

    public IEmoticonTab getCurrentTab() {
        return currentTab;
    }

    public List<IEmoticonTab> getTabList(String tag) {
        return tabs.get(tag);
    }

    /** The sticker module's recommend tab under this tag, or null. */
    public RecommendTab getRecommendTab(String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        if (list != null) {
            for (IEmoticonTab tab : list) {
                if (tab instanceof RecommendTab) {
                    return (RecommendTab) tab;
                }
            }
        }
        return null;
    }
}
