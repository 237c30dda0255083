// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the input box's emoticon board; keeps
// its tabs per extension tag and which one is selected, shows the selected tab's page over a bar of tab
// buttons (the sticker store's button last), and hands a tab's picked emoji or delete to the input box.
package io.rong.imkit.conversation.extension.component.emoticon;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imlib.R;
import io.rong.sticker.emoticontab.RecommendTab;
import io.rong.sticker.emoticontab.StickersTab;
import io.rong.sticker.store.StickerPackageStoreActivity;

/**
 * Keeps emoticon tabs grouped by tag in insertion order. Adding, removing or selecting a tab
 * rebuilds the view while it is shown in a container. A rebuild flattens all tags' tabs, selects
 * the first tab when none is selected, adds one button per tab (sticker tabs titled by package
 * name) plus a sticker-store button, and shows the current tab's page. Each added tab's edit text
 * is observed on the extension's fragment when it has one: "delete" sends a delete key event, and
 * any other text is inserted at the cursor.
 */
public class EmoticonBoard {

    /** What a tab posts for the delete key (the app's emoji tab says so). */
    private static final String DELETE = "delete";

    private final Map<String, List<IEmoticonTab>> tabs = new LinkedHashMap<>();
    private final RongExtension extension;
    private IEmoticonTab currentTab;
    private ViewGroup shownIn;

    public EmoticonBoard(RongExtension extension) {
        this.extension = extension;
    }

    /** The tabs the extension config gives for the conversation, in its order. */
    public void setTabs(Map<String, List<IEmoticonTab>> configTabs) {
        tabs.clear();
        currentTab = null;
        if (configTabs != null) {
            for (Map.Entry<String, List<IEmoticonTab>> e : configTabs.entrySet()) {
                for (IEmoticonTab tab : e.getValue()) {
                    addTab(tab, e.getKey());
                }
            }
        }
    }

    public void addTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            tabs.put(tag, list);
        }
        list.add(tab);
        if (extension != null && extension.getFragment() != null) {
            tab.getEditInfo().observe(extension.getFragment(), this::onEditInfo);
        }
        refresh();
    }

    public boolean removeTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        boolean removed = list != null && list.remove(tab);
        if (removed && currentTab == tab) {
            currentTab = null;
        }
        refresh();
        return removed;
    }

    public void setCurrentTab(IEmoticonTab tab, String tag) {
        List<IEmoticonTab> list = tabs.get(tag);
        if (list != null && list.contains(tab)) {
            currentTab = tab;
        }
        refresh();
    }

    public IEmoticonTab getCurrentTab() {
        return currentTab;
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

    /** Shows the board in the container (null: hidden). */
    public void showIn(ViewGroup container) {
        shownIn = container;
        refresh();
    }

    private void refresh() {
        if (shownIn == null) {
            return;
        }
        Context context = shownIn.getContext();
        shownIn.removeAllViews();
        View board = LayoutInflater.from(context).inflate(R.layout.rc_ext_emoticon_board, shownIn, false);
        ViewGroup bar = board.findViewById(R.id.rc_emoticon_tab_bar);
        List<IEmoticonTab> all = new ArrayList<>();
        for (List<IEmoticonTab> list : tabs.values()) {
            all.addAll(list);
        }
        if (currentTab == null && !all.isEmpty()) {
            currentTab = all.get(0);
        }
        for (IEmoticonTab tab : all) {
            TextView button = new TextView(context);
            button.setText(tab instanceof StickersTab ? ((StickersTab) tab).getStickerPackage().getName() : "表情");
            button.setCompoundDrawablesWithIntrinsicBounds(tab.obtainTabDrawable(context), null, null, null);
            button.setSelected(tab == currentTab);
            button.setPadding(24, 0, 24, 0);
            button.setOnClickListener(v -> {
                currentTab = tab;
                tab.onTableSelected(all.indexOf(tab));
                refresh();
            });
            bar.addView(button);
        }
        TextView store = new TextView(context);
        store.setText("添加表情");
        store.setPadding(24, 0, 24, 0);
        store.setOnClickListener(v -> context.startActivity(new Intent(context, StickerPackageStoreActivity.class)));
        bar.addView(store);
        if (currentTab != null) {
            ViewGroup pager = board.findViewById(R.id.rc_emoticon_pager);
            pager.addView(currentTab.obtainTabPager(context, pager));
        }
        shownIn.addView(board);
    }

    private void onEditInfo(String info) {
        EditText input = extension.getInputEditText();
        if (info == null || input == null) {
            return;
        }
        if (DELETE.equals(info)) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            input.getText().insert(Math.max(0, input.getSelectionStart()), info);
        }
    }
}
