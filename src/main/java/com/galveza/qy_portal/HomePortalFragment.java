/*
 * Shows one portal as a scrolling list of components. The list is fetched from PortalService using
 * the cached enterprise id and the current portalId. While loading, a shimmer placeholder is
 * shown, and a cover image header is added when the portal has a cover. onCreate reads the
 * arguments and onActivityCreated builds the views in init, which starts loadFirst. The response
 * callback refills the shared dataList that the ComponentAdapter renders, or puts a single empty
 * or error component in it. Title-bar taps and popup items open other modules. Choosing to switch
 * portals opens the switch screen for a result, and a returned portalId clears the list and
 * reloads.
 */
package com.galveza.qy_portal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.DensityUtil;
import com.altano.base.utils.NetUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.globalsearch.GlobalSearchServiceUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_portal.component.BaseComponentData;
import com.galveza.qy_portal.component.ComponentAdapter;
import com.galveza.qy_portal.component.TryAgainListener;
import com.galveza.qy_portal.componentdata.EmptyOrErrorComponentData;
import com.galveza.qy_portal.componentdata.QuickEntryComponentData;
import com.galveza.qy_portal.data.PortalData;
import com.galveza.qy_portal.service.PortalService;
import com.galveza.view.ShimmerLoadLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.Shimmer;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under the portal home path. It also acts as the TryAgainListener handed
 * to the adapter and as the recycler's refresh listener.
 */
@Route(path = "/portal/homePortal")
public class HomePortalFragment extends BaseFragment implements TryAgainListener, AYSwipeRecyclerView.OnRefreshLoadListener {
    private AYSwipeRecyclerView componentRecycler;
    /**
     * Passed to the ComponentAdapter in init. Every load clears and refills this same list instead
     * of assigning a new one.
     */
    private List<BaseComponentData> dataList = new ArrayList<>();
    private ComponentAdapter adapter;
    /**
     * Request code for the portal switch screen. onActivityResult uses it to tell a switch result
     * apart from results meant for components.
     */
    private final int CODE_SWITCH_PORTAL = 4096;
    /**
     * Portal to load. It is read from the arguments in onCreate and replaced by the portalId that
     * a switch result carries.
     */
    private String portalId = "";
    private PortalData data;
    private AYTitleLayout ayTitleLayout;
    private TitleConfig mTitleConfig;
    private ShimmerLoadLayout shimmerLoadLayout;
    /**
     * Holds a count set before init, so init can apply it once the title layout exists.
     */
    private int unReadMsgCount = 0;
    /**
     * Set only when a cover header is built. It points at the image view inside the most recent
     * header from initHeadView.
     */
    private ImageView portalBackground;

    /**
     * Packs the title config, portal id and tag into the arguments. onCreate reads the first two,
     * while getPortalTag and onActivityResult read the tag.
     */
    public static HomePortalFragment newInstance(TitleConfig titleConfig, String portalId, String tag) {
        HomePortalFragment fragment = new HomePortalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putString("portalId", portalId);
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates a new header with no parent and stores its image view. Each load with a cover calls
     * this again, so portalBackground always refers to the header currently attached.
     */
    private View initHeadView() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.qy_portal_portal_head_view, null);
        portalBackground = layout.findViewById(R.id.portal_bg_iv);
        return layout;
    }

    /**
     * Replaces the list contents with one placeholder component built from ComponentManager's mock
     * data. Empty wins when both flags are set, and with neither flag the list is left alone. It
     * does not notify the recycler, so callers follow it with onFinishRequest.
     */
    private void showPortalErrorOrEmpty(boolean isEmpty, boolean isError, String text) {
        final BaseComponentData componentData;
        if (isEmpty) {
            dataList.clear();
            String content = "empty";
            // Round-trips the mock data through JSON to get a typed EmptyOrErrorComponentData.
            // Only the empty variant receives the text as its title.
            componentData = JSON.parseObject(ComponentManager.mockEmptyOrErrorData(content).toJSONString(), EmptyOrErrorComponentData.class);
            ((EmptyOrErrorComponentData) componentData).setTitle(text);
        } else if (isError) {
            dataList.clear();
            String content = "error";
            componentData = JSON.parseObject(ComponentManager.mockEmptyOrErrorData(content).toJSONString(), EmptyOrErrorComponentData.class);
        } else {
            return;
        }
        dataList.add(componentData);
    }

    /**
     * 获取标签
     */
    public String getPortalTag() {
        // Returns an empty string when the fragment has no arguments.
        return getArguments() != null ? getArguments().getString("tag") : "";
    }

    public void register() {
        // Sends each title-bar tap, with the menu text the layout reports, to onTitleMenuClick.
        ayTitleLayout.setOnViewClickListener((view, text) -> onTitleMenuClick(view, text));
    }

    /**
     * Looks views up by id, so it must run after onCreateView has set the content view. The
     * adapter, recycler and shimmer are all ready before loadFirst, so the network callback can
     * use them. The stored unread count is applied last.
     */
    private void init() {
        ayTitleLayout = (AYTitleLayout) findViewById(R.id.head_relative);
        componentRecycler = (AYSwipeRecyclerView) findViewById(R.id.componentRecycler);
        ayTitleLayout.renderingLayout(mTitleConfig);
        // Both swipe directions are enabled, but hasMore is false and loadNext is empty, so only
        // refresh loads data.
        componentRecycler.setMode(AYSwipeRecyclerView.SwipeType.BOTH);
        componentRecycler.setHasMore(false);
        componentRecycler.setOnRefreshLoadLister(this);
        componentRecycler.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        componentRecycler.setShowEmpty(false);
        data = new PortalData();
        // Passing this as the listener lets components call back into tryAgain.
        adapter = new ComponentAdapter(getBaseActivity(), componentRecycler.getRecyclerView(), dataList, this);
        componentRecycler.setAdapter(adapter);
        //底部提前加载
        componentRecycler.setShowBottomOffset(3);
        componentRecycler.setEndText(AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_portal_no_more_components));
        shimmerLoadLayout = (ShimmerLoadLayout) findViewById(R.id.shimmerLoadLayout);
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmerBuilder.setBaseColor(getResources().getColor(R.color.loading_base));
        shimmerBuilder.setHighlightColor(getResources().getColor(R.color.loading_light));
        Shimmer shimmer = shimmerBuilder.setDuration(1500L).build();
        shimmerLoadLayout.setShimmer(shimmer);
        // The first fetch is called directly. Later reloads go through the recycler's
        // startLoadFirst.
        loadFirst();
        register();
        setUnReadMsgCount(unReadMsgCount);
    }

    /**
     * Dispatches on the exact menu text. Texts not listed do nothing.
     */
    private void onTitleMenuClick(View view, String menuType) {
        switch (menuType) {
            case "启聊":
                ChatServiceUtil.navigateQiChat();
                break;
            case "个人":
                // 个人
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "返回":
                //返回
                getBaseActivity().finish();
                break;
            case "页头应用中心":
                //应用中心
                AppCenterServiceUtil.navigateToAppCenter();
                break;
            case "应用市场":
                //应用市场
                AppCenterServiceUtil.navigateToAppMarket();
                break;
            case "门户+":
                // Uses the options of the second right-hand head item when there is more than one,
                // otherwise the first. Requires right_head to hold at least one item.
                showAddLayout(ayTitleLayout.getRightSecondView(), ayTitleLayout.getTitleConfig().getRight_head().size() > 1 ? ayTitleLayout.getTitleConfig().getRight_head().get(1).getOptions() : ayTitleLayout.getTitleConfig().getRight_head().get(0).getOptions());
                // 门户+
                break;
            case "门户搜索":
                //门户搜索
                GlobalSearchServiceUtil.navigateGlobalSearchPageWithAnim(R.anim.search_in);
                break;
            case "蓝牙":
                //蓝牙
                BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                break;
            case "扫码":
                //扫码
                if (getBaseActivity().getActivityCurrentFragment() instanceof HomePortalFragment) {
                    QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "", info -> {
                    });
                }
                break;
            case "切换门户":
                //切换门户
                switchPortal();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built here rather than in onCreate, because the content view is only set in
        // onCreateView.
        init();
    }

    /**
     * 只能适配一个HomePortalFragment
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handling runs only when this fragment is current and its tag is non-empty
        // and equals the activity's current portal tag. The switch and component handling below
        // run whether or not that check passes.
        if (getArguments() != null && getBaseActivity().getActivityCurrentFragment() instanceof HomePortalFragment && !TextUtils.isEmpty(getArguments().getString("tag")) && getArguments().getString("tag").equals(getBaseActivity().getCurrentPortalTag()))
            super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_SWITCH_PORTAL) {
                // A switch result carries the new id under portalId. The title is blanked, the
                // list cleared and the recycler's request state finished before a fresh load
                // starts.
                portalId = data.getStringExtra("portalId");
                ayTitleLayout.updateView(1, "", false);
                dataList.clear();
                componentRecycler.onFinishRequest(false, false);
                componentRecycler.startLoadFirst();
            } else {
                // Any other successful result is passed to every component. Each component must be
                // a BaseComponentData.
                for (Object component : adapter.components) {
                    ((BaseComponentData) component).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        // Arguments are read before any view exists. init later uses mTitleConfig to render the
        // title bar.
        if ((bundle = getArguments()) != null) {
            mTitleConfig = bundle.getParcelable("titleConfig");
            portalId = bundle.getString("portalId");
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.qy_portal_fragment_home_portal);
    }

    @Override
    public void onDestroy() {
        // adapter is still null if the fragment is destroyed before onActivityCreated ran.
        if (adapter != null) {
            adapter.destroyComponents();
        }
        super.onDestroy();
    }

    /**
     * On success, the old header is removed and a cover header is added if a cover URL exists. The
     * list is then filled with the portal's components or an empty placeholder. An exception
     * during that rebuild shows a load-failed empty placeholder and finishes with true as the
     * first flag. On failure, code 411 shows the message as an empty state, and any other code
     * shows the error component.
     */
    @Override
    public void loadFirst() {
        String appId = (String) Cache.get("CacheKey_USER_ENT_ID");
        String portalId = this.portalId;
        PortalService.getPortalComponents(appId, portalId, new AyResponseCallback<PortalData>() {
            @Override
            public void onSuccess(PortalData portalData) {
                super.onSuccess(portalData);
                // Stopped before the try block so the shimmer ends even when the rebuild throws.
                shimmerLoadLayout.stop();
                try {
                    data = portalData;
                    if (!dataList.isEmpty()) dataList.clear();
                    // Removes the header from a previous load so headers do not pile up on
                    // refresh.
                    if (componentRecycler.getHeadView() != null) componentRecycler.removeHeadView();
                    if (!TextUtils.isEmpty(data.getCover())) {
                        componentRecycler.setHeadView(initHeadView());
                        Glide.with(getBaseActivity()).load(data.getCover()).centerCrop()
                                .placeholder(R.drawable.qy_portal_portal_cover_placeholder)
                                .into(portalBackground);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) portalBackground.getLayoutParams();
                        layoutParams.width = DensityUtil.getDisplayWidth(getBaseActivity());
                        // Cover height is the screen width divided by 2.5. For example, a 1080 px
                        // wide screen gives 432 px, truncated to an int.
                        layoutParams.height = (int) (layoutParams.width / 2.5);
                        portalBackground.setLayoutParams(layoutParams);
                    }
                    // A non-empty id means a portal was found. Its title is shown, and the old
                    // components are destroyed before the new ones are added. An empty component
                    // list becomes the empty placeholder.
                    if (!TextUtils.isEmpty(data.get_id())) {
                        ayTitleLayout.updateView(1, data.getTitle(), false);
                        adapter.destroyComponents();
                        dataList.addAll(portalData.getComponentList());
                        if (dataList.isEmpty())
                            showPortalErrorOrEmpty(true, false, AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_portal_empty_string));
                    } else {
                        // With no id, the generic portal title is shown. The empty-state call that
                        // follows clears the components just added, so only the placeholder
                        // remains.
                        ayTitleLayout.updateView(1, AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_resource_portal), false);
                        dataList.addAll(portalData.getComponentList());
                        showPortalErrorOrEmpty(true, false, AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_portal_empty_string));
                    }
                    // Finishes the request with false as the first flag. The catch block and
                    // onFail pass true instead.
                    componentRecycler.onFinishRequest(false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    showPortalErrorOrEmpty(true, false, AppResourceUtils.getResourceString(getBaseActivity(), R.string.qy_portal_portal_load_fail));
                    componentRecycler.onFinishRequest(true, false);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                shimmerLoadLayout.stop();
                if (e.code == 411)
                    showPortalErrorOrEmpty(true, false, e.message);
                else
                    showPortalErrorOrEmpty(false, true, e.message);
                componentRecycler.onFinishRequest(true, false);
            }
        });
    }

    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        // The title layout is null until init runs.
        if (ayTitleLayout != null)
            ayTitleLayout.updataAvatar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Components reload when the network is up or when there are none. Offline with components
        // present, nothing reloads. If another fragment is current in the activity, only
        // quick-entry components reload.
        if (NetUtil.isNetworkAvailable(getBaseActivity()) || adapter.components.size() <= 0) {
            if (getBaseActivity().getActivityCurrentFragment() instanceof HomePortalFragment)
                for (Object component : adapter.components) {
                    ((BaseComponentData) component).onReLoadData();
                }
            else
                for (Object component : adapter.components) {
                    if (component instanceof QuickEntryComponentData) {
                        ((BaseComponentData) component).onReLoadData();
                    }
                }
        }
    }

    /**
     * Can be called before init. The count is kept in the field, and init pushes it to the title
     * layout.
     */
    public void setUnReadMsgCount(int count) {
        this.unReadMsgCount = count;
        if (this.ayTitleLayout != null) {
            ayTitleLayout.updateUnReadMsgCount(unReadMsgCount);
        }
    }

    public void switchPortal() {
        // Launched from the host activity with CODE_SWITCH_PORTAL, so the result reaches that
        // activity's onActivityResult. PortalActivity forwards it to this fragment.
        ARouter.getInstance().build("/portal/portalSwitch").navigation(getActivity(), CODE_SWITCH_PORTAL);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void tryAgain() {
        // Restarts loading through the recycler instead of calling loadFirst directly.
        componentRecycler.startLoadFirst();
    }

    @Override
    public void popupMenuClick(String type) {
        super.popupMenuClick(type);
        switch (type) {
            case "shiftportal":
                //切换门户
                switchPortal();
                break;
            case "appmarket":
                //应用市场
                AppCenterServiceUtil.navigateToAppMarket();
                break;
            case "appcenter":
                //应用中心
                AppCenterServiceUtil.navigateToAppCenter();
                break;
            case "globalsearch":
                //门户搜索
                GlobalSearchServiceUtil.navigateGlobalSearchPageWithAnim(R.anim.search_in);
                break;
            case "mysetting":
                //账号设置
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "search":
                //蓝牙
                BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                break;
            case "scan":
                //扫码
                QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "", info -> {
                });
                break;
        }
    }
}
