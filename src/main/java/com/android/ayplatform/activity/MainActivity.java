/*
 * Builds the home screen from the enterprise's navigation. loadTabs fetches the entries;
 * moduleTabs narrows and orders them to the chosen module; showTabs rebuilds one hidden fragment
 * and one tab view per entry; selectTab swaps which fragment is shown. tabs, tabFragments and the
 * children of tabBar are parallel lists, so index i in each describes the same tab, and currentTab
 * is the one shown. The tabs arrive asynchronously, so state that needs them waits: the unread
 * count is stored in unread and a tapped conversation-list push sets pushToChatTab. showTabs
 * applies both once the tabs exist.
 */
package com.android.ayplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.HomeTabData;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.entity.event.UnreadCountChangeEvent;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AiFloatView;
import com.altano.appresource.view.UpdateDialog;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.android.ayplatform.wulian.R;
import com.galveza.component_ayprivate.AccountSettingsFragment;
import com.galveza.component_ayprivate.resume.UserCheckResumeListener;
import com.galveza.component_login.entity.ThemeEntity;
import com.galveza.export.chat.CommonConstants;
import com.galveza.export.messagecenter.MessageCenterServiceUtil;
import com.galveza.export.qrcode.QRCodeRouterTable;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.export.router.RouterTable;
import com.galveza.export.smartai.SmartAiServiceUtil;
import com.galveza.messagecenter.wss.QYWebSocketManager;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.remote.config.AppConfigService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页: loads the enterprise's home navigation (AppConfigService.loadHomeTabs) and shows one bottom
 * tab per entry, each with the fragment of its type. A type whose fragment is not in the app is
 * left out.
 */
@Route(path = RouterTable.PATH_PAGE_MAIN)
public class MainActivity extends BaseActivity {

    /**
     * Navigation entry type -> the fragment that shows it.
     */
    public static final Map<String, String> TAB_FRAGMENTS = new HashMap<>();

    static {
        // createTabFragment instantiates these class names by reflection through the
        // FragmentFactory. A name whose class cannot be loaded makes instantiate throw, and that
        // tab is dropped instead of crashing the screen.
        TAB_FRAGMENTS.put("portal", "com.galveza.qy_portal.HomePortalFragment");
        TAB_FRAGMENTS.put("chat", "com.galveza.component_chat.QiChatFragment");
        TAB_FRAGMENTS.put("appcenter", "com.galveza.appcenter.HomeAppCenterFragment");
        TAB_FRAGMENTS.put("workworld", "com.galveza.work_world.WorkWorldFragment");
        TAB_FRAGMENTS.put("dashboard", "com.galveza.component.dashboard.HomeDashboardFragment");
        TAB_FRAGMENTS.put("mysetting", "com.galveza.component_ayprivate.AccountSettingsFragment");
    }

    /**
     * Only the first five tabs get these fixed view ids. A sixth or later tab gets an id from
     * View.generateViewId().
     */
    private static final int[] TAB_IDS = {R.id.main_tab_0, R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4};

    /**
     * Kept index-aligned with tabFragments and tabBar's children. showTabs clears all three
     * together and adds to all three together.
     */
    public final List<HomeTabData> tabs = new ArrayList<>();
    public final List<Fragment> tabFragments = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * -1 means no tab is shown yet. selectTab treats an equal index as a no-op, so showTabs resets
     * this before selecting on a rebuilt bar.
     */
    private int currentTab = -1;
    /**
     * The last count received. It is kept so a rebuilt chat tab can show it again.
     */
    private int unread;
    /** The home module LoginUtils or ThemeActivity chose ("entity"): its linkview names the tabs shown; null shows the whole navigation. */
    private ThemeEntity.ResultBean.ModListBean module;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_main_activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        // Null when no module was passed, in which case moduleTabs keeps the whole navigation.
        module = getIntent().getParcelableExtra("entity");
        // 我的 shows the user refreshed on each resume (a new signature), as AccountSettingsActivity binds it
        resumeListener = new UserCheckResumeListener() {
            @Override
            public void onUserRefreshed(User user) {
                for (Fragment fragment : tabFragments) {
                    // Only an AccountSettingsFragment among the tabs receives the refreshed user.
                    // Other tab types ignore it.
                    if (fragment instanceof AccountSettingsFragment) ((AccountSettingsFragment) fragment).configUserInfoLayout(user);
                }
            }
        };
        resumeListener.bindActivity(this);
        // Asynchronous, so tabs stay empty until the request succeeds.
        loadTabs();
        // the notice socket (message center): pushes new notices while the main screen is open
        QYWebSocketManager.getWsInstance().init();
        // the smart assistant's float button: shown when the enterprise's assistant is open, its tap opens the assistant
        AiFloatView aiFloatView = findViewById(R.id.main_ai_float);
        aiFloatView.setOnDragViewClickListener(() -> SmartAiServiceUtil.navigateSmartAiPage(aiFloatView.getRobotName(), R.anim.in_from_bottom, 0));
        aiFloatView.requestConfig();
        if (getIntent().getBooleanExtra("toScan", false)) {
            ARouter.getInstance().build(QRCodeRouterTable.PATH_PAGE_CAMERA_SCAN).navigation(this);
        }
        handlePushExtras(getIntent());
        // Registered last. The sticky unread event is delivered right away, possibly before any
        // tab exists: the loop then finds nothing, but the count is kept in unread for showTabs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The chat's unread total (SealAppContext, the latest kept for a new main screen): shown after the chat tab's title, nothing at 0. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        // Example: a chat tab titled "Chat" with count 3 reads "Chat 3". With count 0 it reads
        // just "Chat". The view is tabBar's child at the same index as the tab.
        unread = event.count;
        for (int i = 0; i < tabs.size(); i++) {
            if ("chat".equals(tabs.get(i).getType())) {
                ((TextView) tabBar.getChildAt(i)).setText(tabs.get(i).getTitle() + (unread > 0 ? " " + unread : ""));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras.
        setIntent(intent);
        if (intent.getBooleanExtra(RouterServiceUtil.INTENT_EXTRA_RELOAD_MAIN_TAB_DATA, false)) {
            // Rebuilds the bar from scratch, and the selected tab resets to the default.
            loadTabs();
        }
        handlePushExtras(intent);
    }

    /** Results of screens a tab started from this activity (the portal's switch) go to the shown tab, as PortalActivity hands them to its portal. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment last passed to setCurrentFragment gets the result; hidden tabs do not.
        if (getActivityCurrentFragment() != null) {
            getActivityCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadTabs() {
        showProgress();
        AppConfigService.loadHomeTabs((String) Cache.get("CacheKey_USER_ENT_ID"), new AyResponseCallback<List<HomeTabData>>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgress();
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(List<HomeTabData> data) {
                super.onSuccess(data);
                hideProgress();
                // The module filter runs before building, so only the chosen module's entries
                // become tabs.
                showTabs(moduleTabs(data));
            }
        });
    }

    private void showTabs(List<HomeTabData> data) {
        // Removes the previous build's fragments synchronously before the lists are cleared.
        // Without this, a reload would leave stale fragments stacked in main_content.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        // each tab's fragment is added hidden now and shown on selection, so one that loads on being
        // shown (onHiddenChanged(false)) loads when its tab is first selected
        transaction = getSupportFragmentManager().beginTransaction();
        tabs.clear();
        tabFragments.clear();
        tabBar.removeAllViews();
        // Reset so the selectTab below always runs, even when the new default has the old index.
        currentTab = -1;
        // Defaults to the first kept tab. Every entry with is_default == 1 overwrites it, so the
        // last such entry wins.
        int selected = 0;
        boolean hasWorkWorld = false;
        for (HomeTabData tab : data) {
            Fragment fragment = createTabFragment(tab);
            // A skipped entry takes no index. For entries [portal, unknown, chat], chat gets index
            // 1, matching its position in tabs, tabFragments and tabBar.
            if (fragment == null) {
                continue;
            }
            // Captured per tab so each click listener selects its own index.
            int index = tabs.size();
            if (tab.getIs_default() == 1) {
                selected = index;
            }
            tabs.add(tab);
            hasWorkWorld |= "workworld".equals(tab.getType());
            tabFragments.add(fragment);
            // Added hidden, so a fragment that loads when shown waits until its tab is first
            // selected.
            transaction.add(R.id.main_content, fragment).hide(fragment);
            TextView tabView = (TextView) getLayoutInflater().inflate(R.layout.qy_main_tab_item, tabBar, false);
            tabView.setId(index < TAB_IDS.length ? TAB_IDS[index] : View.generateViewId());
            tabView.setText(tab.getTitle());
            tabView.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tabView);
        }
        // Committed now so the fragments are attached before selectTab's show transaction runs.
        transaction.commitNowAllowingStateLoss();
        // Re-applies the stored unread count to the new chat tab view.
        onUnreadCountChange(new UnreadCountChangeEvent(unread));
        // the share screens (SysShareActivity, the web page's and the chat's menus) offer the work world when it is a tab
        Cache.put("hasWorkWorld", hasWorkWorld);
        // With no tabs kept, nothing is selected, which avoids get(0) on an empty list.
        if (!tabs.isEmpty()) {
            selectTab(selected);
        }
        // Selects the chat tab if a push asked for it before the tabs were built.
        selectPushedChatTab();
    }

    /** The chosen module's tabs in its order, each the navigation entry of that _id (its headers) with the module's default. */
    private List<HomeTabData> moduleTabs(List<HomeTabData> navigation) {
        if (module == null) {
            return navigation;
        }
        List<ThemeEntity.ResultBean.ModListBean.LinkviewBean> links = new ArrayList<>(module.getLinkview());
        // Each link's order must be numeric text, since it is parsed with Integer.parseInt.
        // Sorting is numeric, so "2" comes before "10".
        links.sort(Comparator.comparingInt(link -> Integer.parseInt(link.getOrder())));
        List<HomeTabData> shown = new ArrayList<>();
        for (ThemeEntity.ResultBean.ModListBean.LinkviewBean link : links) {
            // A navigation entry not named by any link is dropped, and a link matching no entry
            // adds nothing. An _id occurring twice in the navigation adds both entries.
            for (HomeTabData tab : navigation) {
                if (tab.get_id().equals(link.get_id())) {
                    // The module's default replaces the entry's own is_default on the same object,
                    // and showTabs then reads that value.
                    tab.setIs_default(link.getIs_default());
                    shown.add(tab);
                }
            }
        }
        return shown;
    }

    /**
     * The tab's fragment with its header (title, left and right head) from the navigation entry,
     * or null when no fragment of that type is in the app.
     */
    private Fragment createTabFragment(HomeTabData tab) {
        // Types missing from TAB_FRAGMENTS yield null, and showTabs skips them.
        String className = TAB_FRAGMENTS.get(tab.getType());
        if (className == null) {
            return null;
        }
        Fragment fragment;
        try {
            fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        } catch (Fragment.InstantiationException e) {
            return null;
        }
        Bundle args = new Bundle();
        // The header comes from the navigation entry's title and its left and right heads.
        args.putParcelable(TitleConfig.TITLE_CONFIG, TitleConfigUtil.genRemoteTitleConfig(tab.getTitle(), tab.getLeft_head(), tab.getRight_head()));
        // The entry's _id, which selectTab also passes to setCurrentPortalTag.
        args.putString("tag", tab.get_id());
        args.putBoolean("isAutoConfig", true);
        fragment.setArguments(args);
        return fragment;
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabFragments.get(currentTab));
            tabBar.getChildAt(currentTab).setSelected(false);
        }
        Fragment fragment = tabFragments.get(index);
        transaction.show(fragment);
        // Not committed immediately, and allowed after state is saved, so a late switch is not
        // lost to an exception.
        transaction.commitAllowingStateLoss();
        tabBar.getChildAt(index).setSelected(true);
        currentTab = index;
        // The fragment passed here is the one getActivityCurrentFragment() returns, so
        // onActivityResult forwards results to the shown tab.
        setCurrentFragment(fragment);
        setCurrentPortalTag(tabs.get(index).get_id());
    }

    /** Set by a tapped push of the conversation list: the chat tab is selected once the tabs are built. */
    private boolean pushToChatTab;

    /**
     * The extras WelcomeActivity and LoginUtils.jumpToTheme hand on: a version that is not forced gets the update
     * prompt; a tapped push opens what it names (PushClickType, as QChatNotificationInterceptorActivity and
     * ConversationListActivity set it): the conversation list, the conversation (LocalPushData) or the service
     * notice's list (targetId).
     */
    private void handlePushExtras(Intent intent) {
        VersionInfo versionInfo = intent.getParcelableExtra("versionInfo");
        // Only optional updates are prompted here. A forced update shows no dialog from this
        // screen.
        if (versionInfo != null && !versionInfo.isForceUpdate()) {
            new UpdateDialog(this).showDialog(versionInfo, new AyResponseCallback<String>() {
                @Override
                public void onSuccess(String cancelTips) {
                    // When the callback's value is "true", updatePrompt is stored as true in the
                    // "ApkUpdate" MMKV store.
                    if ("true".equals(cancelTips)) {
                        MMKV.mmkvWithID("ApkUpdate").encode("updatePrompt", true);
                    }
                }
            });
        }
        // Compared by reference with the PushClickType constants. A missing extra is null and
        // matches no branch.
        Object type = intent.getSerializableExtra(CommonConstants.INTENT_EXTRA_PUSH_CLICK_TYPE);
        if (type == CommonConstants.PushClickType.ConversationList) {
            // The flag is set before the call, so the chat tab is selected now if the tabs exist,
            // or later from showTabs.
            pushToChatTab = true;
            selectPushedChatTab();
        } else if (type == CommonConstants.PushClickType.Conversation) {
            // The extra is a ready-made Intent and is started as is.
            Intent conversation = intent.getParcelableExtra(CommonConstants.INTENT_EXTRA_LOCAL_PUSH_DATA);
            if (conversation != null) {
                startActivity(conversation);
            }
        } else if (type == CommonConstants.PushClickType.ServiceNotice) {
            String targetId = intent.getStringExtra(CommonConstants.INTENT_EXTRA_TARGET_ID);
            if (targetId != null) {
                MessageCenterServiceUtil.navigateNoticeList(targetId, "qChat", null, null);
            }
        }
    }

    private void selectPushedChatTab() {
        // The loop stops once the flag is cleared, so only the first chat tab is selected.
        for (int i = 0; pushToChatTab && i < tabs.size(); i++) {
            if ("chat".equals(tabs.get(i).getType())) {
                pushToChatTab = false;
                selectTab(i);
            }
        }
    }
}
