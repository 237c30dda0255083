/*
 * Hosts the home dashboard screen. It is made of a title bar, drawn from a TitleConfig passed in
 * the arguments, and a child DashboardChartsFragment placed in a container. The chart fragment is
 * created in onActivityCreated when the "needInit" argument is true. Otherwise it is created the
 * first time the fragment becomes visible through onHiddenChanged. Main-thread EventBus messages
 * show or hide the share icon, swap between the original title config and a back-button config,
 * and retitle the bar from the chart's web history. Title-bar clicks and popup-menu choices are
 * routed to other modules' navigation helpers. onCreate must read the title config before
 * onActivityCreated renders it.
 */
package com.galveza.component.dashboard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.globalsearch.GlobalSearchServiceUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;

import app.dashboard.fragment.DashboardChartsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页仪表盘Fragment
 */
public class HomeDashboardFragment extends BaseFragment {

    /**
     * Looked up in onActivityCreated and null before that, which is why the event handler and the
     * setters check it first.
     */
    private AYTitleLayout ayTitleLayout;
    /**
     * Stays null until init() runs. Its webLayout decides both the back-button behaviour and the
     * title text set for event code 132.
     */
    private DashboardChartsFragment dashboardChartsListViewFragment;
    private FragmentManager fm;

    /**
     * Stays true until the chart fragment is first created. It is also cleared when needInit is
     * true, so a later onHiddenChanged does not call init() a second time.
     */
    private boolean isFirst = true;
    /**
     * Remembers a count set before the view exists, so that onActivityCreated can push it to the
     * title bar.
     */
    private int unReadMsgCount = 0;
    private TitleConfig mTitleConfig;
    /**
     * While true, event codes 130 and 131 leave the title bar unchanged.
     */
    private boolean needInit = false;
    /**
     * Built only when needInit is false. It stays null otherwise, but it is read only on that same
     * path.
     */
    private TitleConfig mTempTitleConfig;

    /**
     * Delivered on the main thread, so the view calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedMessage(final ReceivedMessageEvent event) {

        // An event with null or empty text is dropped here, even when it also carries code 130,
        // 131 or 132.
        if (event == null || event.getMessage() == null || TextUtils.isEmpty(event.getMessage())) {
            return;
        }

        // The two text matches are checked before any code, so a "showShare" event returns here
        // whatever its getLeft() value is.
        if (event.getMessage().equals("showShare")) {
            if (ayTitleLayout != null) {
                ayTitleLayout.showShareIcon(true);
            }
            return;
        } else if (event.getMessage().equals("dismissShare")) {
            if (ayTitleLayout != null) {
                ayTitleLayout.showShareIcon(false);
            }
            return;
        } else if (event.getLeft() == 130) {
            // Code 130 switches the bar to the back-button config and code 131 restores the
            // original config.
            if (ayTitleLayout != null && !needInit) {
                ayTitleLayout.renderingLayout(mTempTitleConfig);
            }
        } else if (event.getLeft() == 131) {
            if (ayTitleLayout != null && !needInit) {
                ayTitleLayout.renderingLayout(mTitleConfig);
            }
        } else if (event.getLeft() == 132) {
            if (ayTitleLayout != null) {
                if (dashboardChartsListViewFragment == null) {
                    return;
                }
                if (dashboardChartsListViewFragment.webLayout == null) {
                    return;
                }
                // For example, a code 132 event with text "Report" while the web view can go back
                // puts "Report" at position 1. When the web view cannot go back, that position
                // gets the default dashboard title string.
                boolean canGoBack = dashboardChartsListViewFragment.webLayout.canGoBack();
                if (!TextUtils.isEmpty(event.getMessage()) && canGoBack) {
                    ayTitleLayout.updateView(1, event.getMessage(), false);
                } else {
                    ayTitleLayout.updateView(1, getString(R.string.qy_dashboard_dashboard_title), false);
                }
            }

        }
    }


    public HomeDashboardFragment() {
    }

    /**
     * Leaves "needInit" unset, so onActivityCreated reads false and the chart fragment is loaded
     * lazily on first show.
     */
    public static HomeDashboardFragment newInstance(TitleConfig titleConfig) {
        HomeDashboardFragment fragment = new HomeDashboardFragment();
        Bundle args = new Bundle();
        args.putParcelable("titleConfig", titleConfig);
        fragment.setArguments(args);
        return fragment;
    }

    public static HomeDashboardFragment newInstance(TitleConfig titleConfig, boolean initDashboard) {
        HomeDashboardFragment fragment = new HomeDashboardFragment();
        Bundle args = new Bundle();
        args.putParcelable("titleConfig", titleConfig);
        args.putBoolean("needInit", initDashboard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses replace, so a repeat call swaps the container's content instead of stacking a second
     * fragment. commitAllowingStateLoss lets the commit go through even after state has been
     * saved.
     */
    public void init() {
        fm = getChildFragmentManager();
        dashboardChartsListViewFragment = new DashboardChartsFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.dashboard_listview_fragment_layout, dashboardChartsListViewFragment,
                "DashboardChartsListViewFragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This works only because onCreateView has already set the content view.
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.fragment_dashboard_title_layout);
        ayTitleLayout.renderingLayout(mTitleConfig);
        // A missing "needInit" key defaults to false.
        needInit = getArguments().getBoolean("needInit", false);
        if (needInit) {
            isFirst = false;
            init();
        } else {
            // Builds the back-button config that event code 130 switches to.
            mTempTitleConfig = TitleConfigUtil.genTitleConfig("仪表盘-返回");
        }
        // Must come after ayTitleLayout is assigned, because register() attaches its click
        // listener to it.
        register();
        // Re-applies any count that was stored before the view existed.
        setUnReadMsgCount(unReadMsgCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read here so that mTitleConfig is ready for the rendering step in onActivityCreated.
        mTitleConfig = bundle.getParcelable("titleConfig");
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_dashboard_fragment_home);
        // The isRegistered check keeps EventBus from throwing when the view is created again for
        // the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no further events reach this fragment after
        // it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Lazy path: the first time the fragment is shown, init() runs and isFirst is cleared.
        if (!hidden && isFirst) {
            isFirst = false;
            init();
        }
    }


    @Override
    public void popupMenuClick(String des) {
        super.popupMenuClick(des);
        // The des values come from the popup menu. Unmatched values do nothing.
        switch (des) {
            case "search":
                //切换到蓝牙发现页面
                BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                break;
            case "mysetting":
                //切换到我的设置界面
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "scan":
                //扫一扫
                QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "", activityResult -> {});
                break;
            case "globalsearch":
                //切换到全局搜索界面
                GlobalSearchServiceUtil.navigateGlobalSearchPageWithAnim(R.anim.search_in);
                break;
            case "appcenter":
                //切换到应用中心
                AppCenterServiceUtil.navigateToAppCenter();
                break;
            case "appmarket":
                //切换到应用市场
                AppCenterServiceUtil.navigateToAppMarket();
                break;
            default:
                break;
        }

    }

    /**
     * 注册事件
     */
    public void register() {

        // Each click is dispatched on the text of the clicked title item. Every action runs only
        // when checkDoubleClick() returns true.
        ayTitleLayout.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
            @Override
            public void onClick(View view, String text) {
                switch (text) {
                    case "个人":
                        if (getBaseActivity().checkDoubleClick()) {
                            AyPrivateServiceUtil.navigateAccountSettingsPage("");
                        }
                        break;
                    case "分享":
                        if (getBaseActivity().checkDoubleClick()) {
                            // Posts "sharePic" with code 887 for other subscribers. This
                            // fragment's own handler also receives it, but no branch matches, so
                            // here it has no effect.
                            EventBus.getDefault().post(new ReceivedMessageEvent("sharePic", 887));
                        }
                        break;
                    case "启聊":
                        if (getBaseActivity().checkDoubleClick()) {
                            ChatServiceUtil.navigateQiChat();
                        }
                        break;
                    case "蓝牙":
                        if (getBaseActivity().checkDoubleClick()) {
                            BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                        }
                        break;
                    case "门户+": {
                        if (getBaseActivity().checkDoubleClick()) {
                            List<String> options;
                            // Takes the options of the second right-head item when there is more
                            // than one, and of the first item otherwise.
                            if (ayTitleLayout.getTitleConfig().getRight_head().size() > 1) {
                                options = ayTitleLayout.getTitleConfig().getRight_head().get(1).getOptions();
                            } else {
                                options = ayTitleLayout.getTitleConfig().getRight_head().get(0).getOptions();
                            }
                            showAddLayout(ayTitleLayout.getRightSecondView(), options);
                        }
                        break;
                    }
                    // Goes back one page in the chart's web history if it can. If there is no
                    // history, web layout or chart fragment, it finishes the activity.
                    case "返回":
                        if (getBaseActivity().checkDoubleClick()) {
                            if (dashboardChartsListViewFragment != null) {
                                if (dashboardChartsListViewFragment.webLayout != null) {
                                    boolean canGoBack = dashboardChartsListViewFragment.webLayout.canGoBack();
                                    if (canGoBack) {
                                        dashboardChartsListViewFragment.webLayout.goBack();
                                    } else {
                                        getBaseActivity().finish();
                                    }
                                } else {
                                    getBaseActivity().finish();

                                }
                            } else {
                                getBaseActivity().finish();
                            }
                        }
                        break;
                    case "页头应用中心":
                        if (getBaseActivity().checkDoubleClick()) {
                            //切换到应用中心
                            AppCenterServiceUtil.navigateToAppCenter();
                        }
                        break;
                    case "应用市场":
                        if (getBaseActivity().checkDoubleClick()) {
                            //切换到应用市场
                            AppCenterServiceUtil.navigateToAppMarket();
                        }
                        break;
                    case "门户搜索":
                        if (getBaseActivity().checkDoubleClick()) {
                            //切换到门户搜索
                            GlobalSearchServiceUtil.navigateGlobalSearchPageWithAnim(R.anim.search_in);
                        }
                        break;
                    case "扫码":
                        if (getBaseActivity().checkDoubleClick()) {
                            // Opens the scanner only while this dashboard type is the activity's
                            // current fragment.
                            if (getBaseActivity().getActivityCurrentFragment() instanceof HomeDashboardFragment) {
                                //扫一扫
                                QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "", activityResult -> {});
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Stores the count even before the view exists, so onActivityCreated can apply it later.
     */
    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
        if (ayTitleLayout != null) {
            ayTitleLayout.updateUnReadMsgCount(unReadMsgCount);
        }
    }

    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        if (ayTitleLayout != null) {
            ayTitleLayout.updataAvatar();
        }
    }
}
