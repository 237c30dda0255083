/*
 * Search screen with six tabs, each backed by one fragment, that runs the typed query in the
 * fragment of the selected tab. init must run before register: init builds the tab labels, finds
 * the views, reads the enterprise id from the cache and creates an empty fragment list, and
 * register then fills in the tabs and fragments. Tab selection, debounced typing and enterprise
 * changes all call search on the fragment at the selected tab position, passing the shared entId.
 * Taps in the result lists come back to onItemClick, which opens a conversation, switches tab or
 * opens local message search, depending on the class of the view's tag.
 */
package com.galveza.component_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.utils.ThemeUtil;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.galveza.component_chat.api2.ChatGroupApi;
import com.galveza.component_chat.api2.ImApi;
import com.galveza.component_chat.models.search.ChatItem;
import com.galveza.component_chat.models.search.GroupItem;
import com.galveza.component_chat.models.search.MoreItem;
import com.galveza.component_chat.models.search.UserItem;
import com.galveza.component_chat.view.SearchWithEntView;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;
import com.galveza.organizationstructure.models.FunctionItem;
import com.evdetro.recyclebundle.BaseRecyclerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索页面
 * 用于搜索消息，搜索内容包括常规资源、组织人员、组织群、聊天群、聊天记录
 */
public class ChatSearchActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Handed to every fragment; the text of its searchEdit is the query for every search call.
     */
    private SearchWithEntView searchView;
    private TabLayout tabLayout;

    /**
     * Read from the cache in init, replaced by onEntChange, and passed to every search.
     */
    private String entId;
    /**
     * Indexed directly by tab position, so the order of the adds in register must match the order
     * of tabList.
     */
    private List<ChatBaseFragment> fragmentList;
    private String[] tabList;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void configStatusBar() {
        // The status bar font is dark only when the app is not in night mode, which keeps it
        // readable on the bg_main colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_main)
                .statusBarDarkFont(!ThemeUtil.isAppNightMode(this))
                .navigationBarColor(R.color.bg_main)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_chat_activity_chat_search);
        // register reads tabList, searchView and fragmentList, so it fails with a null reference
        // unless init has run first.
        init();
        register();
    }

    /**
     * Returns the activity itself, so taps on result rows are handled by onItemClick.
     */
    public BaseRecyclerAdapter.OnItemClickListener getClickListener() {
        return this;
    }

    @Override
    public void finish() {
        super.finishWithNoAnim();
        // The exit plays search_out, and 0 means no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.search_out);
    }

    @Override
    public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
        // The tag holds the result model, and its class picks the action.
        Object object = view.getTag();
        if (object instanceof MoreItem) {
            closeSoftKeyboard();
            MoreItem item = (MoreItem) object;
            // Maps the MoreItem type to a tab index, and the types are not in tab order: for
            // example, type 4 selects tab 3 (organisation groups) and type 3 selects tab 5 (chat
            // history). Any other type does nothing. Selecting a tab fires onTabSelected, which
            // loads and searches that tab.
            if (1 == item.getType()) {
                tabLayout.selectTab(tabLayout.getTabAt(1));
            } else if (2 == item.getType()) {
                tabLayout.selectTab(tabLayout.getTabAt(2));
            } else if (4 == item.getType()) {
                tabLayout.selectTab(tabLayout.getTabAt(3));
            } else if (5 == item.getType()) {
                tabLayout.selectTab(tabLayout.getTabAt(4));
            } else if (3 == item.getType()) {
                tabLayout.selectTab(tabLayout.getTabAt(5));
            }
        } else if (object instanceof UserItem) {
            UserItem item = (UserItem) object;
            ImApi.fetchUserInfo(item.getImId(), false);
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, item.getImId(), null);
        } else if (object instanceof FunctionItem) {
            FunctionItem item = (FunctionItem) object;
            // 判断是否为消息中心模块
            if (MessageCenterServiceUtil.navigateNoticeList(item.getId(), "qChat", null, null)) {
                return;
            } else {
                RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.PRIVATE, item.getId(), null);
            }
        } else if (object instanceof GroupItem) {
            GroupItem item = (GroupItem) object;
            // Refreshes the group cache for the current enterprise before the group conversation
            // opens.
            ChatGroupApi.refreshGroupCache(entId, item.getGroupId());
            RouteUtils.routeToConversationActivity(this, Conversation.ConversationType.GROUP, item.getGroupId(), null);
        } else if (object instanceof ChatItem) {
            ChatItem item = (ChatItem) object;
            // Expandable items open the local message search, carrying the item and the current
            // query text.
            if (item.isCanExpand()) {
                Intent intent = new Intent(this, ChatSearchLocalMsgActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("key", searchView.searchEdit.getText().toString());
                startActivity(intent);
            } else if (item.getTime() != 0 && (item.getType() == Conversation.ConversationType.PRIVATE || item.getType() == Conversation.ConversationType.GROUP)) {
                Bundle bundle = new Bundle();
                bundle.putLong("indexTime", item.getTime());
                bundle.putBoolean("needAction", false);
                RouteUtils.routeToConversationActivity(this, item.getType(), item.getTargetId(), bundle);
            } else {
                RouteUtils.routeToConversationActivity(this, item.getType(), item.getTargetId(), null);
            }
        }
    }

    public SearchWithEntView getSearchView() {
        return searchView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void init() {
        // The position of each label is its tab index, and the same index is used for fragmentList
        // and for the MoreItem mapping.
        tabList = new String[]{
                AppResourceUtils.getResourceString(this, R.string.qy_resource_all),
                AppResourceUtils.getResourceString(this, R.string.qy_resource_type_contact),
                AppResourceUtils.getResourceString(this, R.string.qy_resource_chat_group),
                AppResourceUtils.getResourceString(this, R.string.qy_chat_type_org_group),
                AppResourceUtils.getResourceString(this, R.string.qy_resource_function),
                AppResourceUtils.getResourceString(this, R.string.qy_chat_type_chat_history)
        };

        searchView = (SearchWithEntView) findViewById(R.id.search);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        searchView.searchLayout.setBackground(getResources().getDrawable(R.drawable.new_search_bg));
        searchView.searchEdit.requestFocus();
        entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        fragmentList = new ArrayList<>();
    }

    private void register() {
        // Tab i gets the label tabList[i].
        for (int i = 0; i < tabList.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.getTabAt(i).setText(tabList[i]);
        }
        // Tab 0 uses the combined fragment, tabs 1 to 4 use a type fragment keyed by their label,
        // and tab 5 uses local chat history.
        fragmentList.add(new ChatSearchAllFragment(searchView, this));
        fragmentList.add(new ChatSearchTypeFragment(tabList[1], searchView, this));
        fragmentList.add(new ChatSearchTypeFragment(tabList[2], searchView, this));
        fragmentList.add(new ChatSearchTypeFragment(tabList[3], searchView, this));
        fragmentList.add(new ChatSearchTypeFragment(tabList[4], searchView, this));
        fragmentList.add(new ChatSearchLocalFragment(searchView, this));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Closes the keyboard, then swaps in the selected fragment and reruns the current
                // query in it.
                closeSoftKeyboard();
                loadNewFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The initial (empty) text is skipped, as loadNewFragment(0) searches it; then the listener
        // waits 500 ms after the last keystroke, so rapid typing sends one search rather than one
        // per character.
        RxTextView.textChanges(searchView.searchEdit)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<CharSequence>() {
                    @Override
                    public void onSuccess(CharSequence content) {
                        // Only the visible tab is searched. Other tabs pick up the query when they
                        // are selected, through loadNewFragment.
                        fragmentList.get(tabLayout.getSelectedTabPosition()).search(entId, content.toString());
                    }
                });

        searchView.setOnStatusChangeListener(new SearchWithEntView.OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean status) {
                // A false status closes the whole search screen.
                if (!status) {
                    finish();
                }
            }
        });

        searchView.setOnEntChangeListener(new SearchWithEntView.OnEntChangeListener() {
            @Override
            public void onEntChange(String entId, String entName) {
                // Stores the new id so that later typing and tab switches use it, then reruns the
                // current query in the visible tab.
                ChatSearchActivity.this.entId = entId;
                fragmentList.get(tabLayout.getSelectedTabPosition()).search(ChatSearchActivity.this.entId, searchView.searchEdit.getText().toString());
            }
        });

        // default
        loadNewFragment(0);
    }

    private void loadNewFragment(int position) {
        // commitAllowingStateLoss does not throw if the state has already been saved, but the
        // replacement can then be lost. The search is issued right after the commit, without
        // waiting for it to run.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentList.get(position)).commitAllowingStateLoss();
        fragmentList.get(position).search(this.entId, searchView.searchEdit.getText().toString());
    }

}
