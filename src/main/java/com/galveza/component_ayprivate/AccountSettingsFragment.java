/*
 * Builds the signed-in user's account page: a profile header, rounded menu cards, title-bar
 * actions and logout. The factories put the title config and the auto-config flag into the
 * arguments, and onCreate reads them back. onCreateView sets the layout, and onActivityCreated
 * then runs initViews before initData, because initData writes into the views that initViews looks
 * up. Menu taps go through onClick and delayClick to the jump helpers, and title-bar taps go to
 * handleTitleAction by their action label. User data comes from Cache under "CacheKey_USER" and is
 * kept in the shared user field, while an asynchronous latest-post check restyles the first card
 * group after the menu is built.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.QrcodeBean;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.ReceivedMessageEvent;
import com.altano.appresource.entity.event.SwitchUserEvent;
import com.altano.appresource.proce.interfImpl.LoginServieImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.aboutqycloud.AboutAppActivity;
import com.galveza.component_ayprivate.impl.UserInfoApi;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.export.globalsearch.GlobalSearchServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.export.workworld.WorkWorldServiceUtil;
import com.galveza.view.AlertDialog;
import com.galveza.view.CustomProgressDialog;
import com.galveza.view.MenuView;
import com.raizlabs.android.dbflow.sql.language.Select;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick serves every view registered in initViews: logout is handled there directly, and all
 * other views are forwarded to delayClick.
 */
public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Compared in onActivityResult, where RESULT_OK with this code counts as a successful account
     * switch; the theme page then opens and the host activity finishes.
     */
    public static final int REQ_CODE_SWITCH_USER = 5376;

    /**
     * No auto-config flag is stored, so onCreate reads it as false and initData never calls
     * configUserInfoLayout; the caller must then supply user info itself.
     */
    public static AccountSettingsFragment newInstance(TitleConfig titleConfig) {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The flag is stored boxed via putSerializable; onCreate reads it back with getBoolean and
     * defaults to false when it is absent.
     */
    public static AccountSettingsFragment newInstance(TitleConfig titleConfig,
                                                      boolean isAutoConfig) {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleConfig", titleConfig);
        bundle.putSerializable("isAutoConfig", isAutoConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created lazily by the first showProgress call and reused afterwards; hideProgress dismisses
     * it but keeps the instance.
     */
    public CustomProgressDialog mProgressDialog = null;
    private       AYTitleLayout  titleLayout;
    // 用户信息
    private       ImageView      photoView;
    private       TextView       nameView;
    private       ImageView      sexView;
    private       TextView       companyView;
    private       TextView       departmentRoleView;
    // 菜单
    private       MenuView       signView;
    private       MenuView       favoriteView;
    private       MenuView       postView;
    private       MenuView       accountSafeView;
    private       MenuView       normalView;
    private       MenuView       aboutView;
    private       MenuView       switchView;
    private       MenuView       logoutView;

    /**
     * The user currently shown. It is set by initData, configUserInfoLayout and updateUserAvatar,
     * and read by the click handlers, which do nothing, or pass null, when it is null.
     */
    private       User           user;
    private       boolean        isAutoConfigUserInfoViews;
    /**
     * Starts empty so that the equals call in checkUser has a receiver before initViews reads
     * "CacheKey_login_userid".
     */
    private       String         loginInId     = "";
    private       TitleConfig    mTitleConfig;
    /**
     * Kept so that a count set before initViews runs can be replayed onto the title bar once the
     * bar exists.
     */
    private       int            unReadMsgCount;
    /**
     * Decided once in initViews. It controls whether the favorite card is shown and how the cards
     * around it are rounded.
     */
    private       boolean        hasChat;

    /**
     * 是否有最新动态
     */
    private void checkShowLatestPostView() {
        // Every outcome ends in configLatestPostView. A 200 status uses the boolean "result", with
        // null counting as false. Any other status, a parse error or a request failure falls back
        // to QYConfigUtils.needLatestPost(). A missing "status" unboxes null and throws, which
        // also lands in the catch fallback.
        AyResponseCallback<String> ayResponseCallback = new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                configLatestPostView(QYConfigUtils.needLatestPost());
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The response can arrive after the page has closed, so the callback stops when
                // the host activity is no longer available.
                if (!ContextUtil.activityAvaliable(getActivity())) {
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject.getInteger("status") == 200) {
                        Boolean isExistCoteries = jsonObject.getBoolean("result");
                        configLatestPostView(isExistCoteries != null && isExistCoteries);
                    } else {
                        configLatestPostView(QYConfigUtils.needLatestPost());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    configLatestPostView(QYConfigUtils.needLatestPost());
                }
            }
        };

        // The request is keyed on the cached enterprise id and runs asynchronously, so the post
        // card appears only after configMenuLayout has returned.
        Rx.req(RetrofitManager.create(UserInfoApi.class).getCoterieEntrance((String) Cache.get("CacheKey_USER_ENT_ID")))
                .subscribe(ayResponseCallback);
    }

    private void checkUser() {
        // The share icon shows only when the login id read in initViews equals the cached
        // "CacheKey_USER_ID".
        titleLayout.showShareIcon(loginInId.equals(Cache.get("CacheKey_USER_ID")));
    }

    /**
     * The post card is shown only when the server reports one and the config also allows it. Sign,
     * favorite and post form one rounded group. With chat and a post, sign gets the top corners,
     * favorite gets none and post gets the bottom corners. Without chat, sign gets the top and
     * post the bottom. When the post card is hidden, favorite is rounded at the bottom if chat
     * exists; otherwise sign keeps the all-corner style that configMenuLayout gave it.
     */
    private void configLatestPostView(boolean isExistCoteries) {
        // getResources below needs an attached fragment, so styling stops once the activity is
        // gone.
        if (!ContextUtil.activityAvaliable(getActivity())) {
            return;
        }
        if (isExistCoteries && QYConfigUtils.needLatestPost()) {
            postView.setVisibility(View.VISIBLE);
            postView.setCardBackgroundBottomCorner(8);
            if (hasChat) {
                favoriteView.setCardBackgroundNoCorner();
            } else {
                signView.setCardBackgroundTopCorner(8);
            }
            postView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_activities),
                    getResources().getColor(R.color.qy_ayprivate_t9));
            postView.setLeftLabel(R.string.qy_ayprivate_latest_post);
            postView.setShowRightArrow(true);
        } else {
            postView.setVisibility(View.GONE);
            if (hasChat) {
                favoriteView.setCardBackgroundBottomCorner(8);
            }
        }
    }

    /**
     * 配置菜单样式
     */
    @SuppressLint("CheckResult")
    private void configMenuLayout() {
        // >>> 签名
        signView.setCardBackgroundTopCorner(8);
        // Sign is styled as the top of its group here. The chat branch below, or the later post
        // check, may change its corners.
        signView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_edit),
                getResources().getColor(R.color.qy_ayprivate_t9));
        signView.setLeftLabel(R.string.qy_ayprivate_account_sign);
        signView.setLabelMaxLength(10);
        signView.setShowRightArrow(true);
        // <<< 签名

        if (hasChat) { // 聊天模块存在
            // >>> 收藏消息
            favoriteView.setVisibility(View.VISIBLE);
            // With chat, favorite sits between sign and post, so it starts square.
            // configLatestPostView rounds its bottom if the post card stays hidden.
            favoriteView.setCardBackgroundNoCorner();
            favoriteView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_star), getResources().getColor(
                    R.color.qy_ayprivate_t4));
            favoriteView.setLeftLabel(R.string.qy_ayprivate_collect_message);
            favoriteView.setShowRightArrow(true);
            // <<< 收藏消息
        } else { // 聊天模块不存在
            // Without chat, sign is the only visible card in its group until the post check, so it
            // gets all four corners.
            favoriteView.setVisibility(View.GONE);
            signView.setCardBackgroundAllCorner(8);
        }

        // Runs asynchronously, so any corner changes it makes land after this method returns.
        checkShowLatestPostView(); // 最新动态

        // >>> 通用
        if (QYConfigUtils.needCommonSettings()) {
            // Visibility of the common-settings card depends only on the config flag.
            normalView.setVisibility(View.VISIBLE);
        } else {
            normalView.setVisibility(View.GONE);
        }

        // Account safety and common settings form a second card group, rounded at the top and the
        // bottom respectively.
        accountSafeView.setCardBackgroundTopCorner(8);
        accountSafeView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_shield),
                getResources().getColor(R.color.qy_ayprivate_t9));
        accountSafeView.setLeftLabel(R.string.qy_ayprivate_account_safety);
        accountSafeView.setShowRightArrow(true);

        normalView.setCardBackgroundBottomCorner(8);
        normalView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_setting),
                getResources().getColor(R.color.qy_ayprivate_t9));
        normalView.setLeftLabel(R.string.qy_ayprivate_setting_normal);
        normalView.setShowRightArrow(true);
        // <<< 通用

        // >>> 关于
        aboutView.setVisibility(View.VISIBLE);
        // The about card is always visible and forms a group of its own.
        aboutView.setCardBackgroundAllCorner(8);
        aboutView.setLeftIcon(getResources().getString(R.string.qy_ayprivate_font_about), getResources().getColor(
                R.color.qy_ayprivate_t9));
        aboutView.setLeftLabel(R.string.qy_ayprivate_about);
        aboutView.setShowRightArrow(true);
        // <<< 关于

        // >>> 切换
        switchView.setCardBackgroundAllCorner(8);
        // The text of the switch and logout cards is set as a centre label; only the left label's
        // text view is restyled here.
        switchView.getLeftLabelTextView().setTextSize(16);
        switchView.getLeftLabelTextView().setTextColor(getResources().getColor(R.color.qy_ayprivate_t8));
        switchView.setCenterLabel(R.string.qy_ayprivate_switch_account);
        // <<< 切换

        // >>> 登出
        logoutView.setCardBackgroundAllCorner(8);
        logoutView.getLeftLabelTextView().setTextSize(16);
        logoutView.getLeftLabelTextView().setTextColor(getResources().getColor(R.color.qy_ayprivate_t5));
        logoutView.setCenterLabel(R.string.qy_ayprivate_logout);
        // <<< 登出
    }

    /**
     * Handles every registered view except logout. A fast double tap drops the second tap before
     * the view id is dispatched.
     */
    private void delayClick(View v) {
        int id = v.getId();
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        if (id == R.id.account_info) { // 用户信息
            AyPrivateServiceUtil.navigateAccountInfoPage();
        } else if (id == R.id.mview_sign) { // 签名
            jumpSign();
        } else if (id == R.id.account_photo) { // 头像
            // Opens the image viewer on a one-entry list whose original and thumbnail are both the
            // avatar URL, starting at index 0. Nothing happens when there is no avatar or the
            // viewer service is unavailable.
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                ArrayList<PictureEntity> mPictureEntityList = new ArrayList<>();
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setOriginal(user.getAvatar());
                pictureEntity.setThumbnail(user.getAvatar());
                mPictureEntityList.add(pictureEntity);
                ImageViewerService service = FileImageServiceUtil.getImageViewerService();
                if (service != null) {
                    service.showPicViewer(v, mPictureEntityList, 0, false);
                }
            }
        } else if (id == R.id.mview_accountsafe) { // 账号与安全
            jumpAccountSafe();
        } else if (id == R.id.mview_about) { // 关于
            jumpAbout();
        } else if (id == R.id.mview_normal) { // 通用
            jumpCommonSettings();
        } else if (id == R.id.mview_switch) { // 切换账号
            jumpSwitchAccount();
        } else if (id == R.id.mview_post) { // 最新动态
            jumpPost();
        } else if (id == R.id.mview_favorite) { // 收藏消息
            ChatServiceUtil.navigateFavoriteMsg();
        }
    }

    /**
     * Title-bar actions arrive as label strings from AYTitleLayout; a label that matches no case
     * has no effect.
     */
    private void handleTitleAction(View v, String action) {
        switch (action) {
            case "页头应用中心":
                AppCenterServiceUtil.navigateToAppCenter();
                break;
            case "返回":
                getBaseActivity().finish();
                break;
            case "门户搜索":
                // Search opens only when checkDoubleClick returns true.
                if (!getBaseActivity().checkDoubleClick())
                    return;
                GlobalSearchServiceUtil.navigateGlobalSearchPageWithAnim(R.anim.qy_ayprivate_search_enter);
                break;
            case "启聊":
                ChatServiceUtil.navigateQiChat();
                break;
            case "扫码":
                // Scanning starts only while this fragment is the activity's current fragment, and
                // the scan-result callback is empty.
                if (getBaseActivity().getActivityCurrentFragment() instanceof AccountSettingsFragment) {
                    QRCodeServiceUtil.navigateQRCodeScanPage(getContext(), "", result -> {});
                }
                break;
            case "分享":
                // The share request is broadcast as a "sharePic" event with code 887 for
                // subscribers; this fragment does not handle it itself.
                EventBus.getDefault().post(new ReceivedMessageEvent("sharePic", 887));
                break;
            case "二维码":
                showUserQrcode();
                break;
            case "蓝牙":
                try {
                    // Probes whether the bluetooth module is packaged; if the class is absent the
                    // lookup throws and a "plugin not found" toast is shown instead.
                    // (the probe named the class under a package that does not exist, so it always failed)
                    Class.forName("com.galveza.component.bluetooth.BluetoothSearchActivity");
                    // Reached only when the class lookup succeeds; the search page receives the
                    // enterprise id from cache.
                    BluetoothServiceUtil.navigateBluetoothSearch((String) Cache.get("CacheKey_USER_ENT_ID"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showShortToast(com.altano.appresource.R.string.qy_resource_unfound_plugin);
                }
                break;
            case "编辑资料":
                jumpAccountInfo();
                break;
            case "个人":
                // Opens the account settings route with an empty argument.
                AyPrivateServiceUtil.navigateAccountSettingsPage("");
                break;
            case "应用市场":
                AppCenterServiceUtil.navigateToAppMarket();
                break;
        }
    }

    private void initViews() {
        // Chat counts as present only when the chat API service exists, the config enables chat
        // and the cached "hasChat" flag, which defaults to false, is true. It must be set before
        // configMenuLayout below reads it.
        hasChat = ChatServiceUtil.getChatApiService() != null && QYConfigUtils.hasChat() && (boolean) Cache.get("hasChat", false);
        // Top padding equal to the status-bar height keeps the content below the status bar.
        findViewById(R.id.root_layout).setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
        titleLayout = (AYTitleLayout) findViewById(R.id.title_layout);
        // Renders the title bar from the argument config, which is null when the fragment has no
        // arguments.
        titleLayout.renderingLayout(mTitleConfig);
        // >>> 用户信息
        photoView = (ImageView) findViewById(R.id.account_photo);
        nameView = (TextView) findViewById(R.id.tv_name);
        sexView = (ImageView) findViewById(R.id.iv_sex);
        companyView = (TextView) findViewById(R.id.tv_company);
        departmentRoleView = (TextView) findViewById(R.id.tv_department_role);
        // <<< 用户信息

        // >>> 菜单
        signView = (MenuView) findViewById(R.id.mview_sign);
        favoriteView = (MenuView) findViewById(R.id.mview_favorite);
        postView = (MenuView) findViewById(R.id.mview_post);
        accountSafeView = (MenuView) findViewById(R.id.mview_accountsafe);
        normalView = (MenuView) findViewById(R.id.mview_normal);
        aboutView = (MenuView) findViewById(R.id.mview_about);
        switchView = (MenuView) findViewById(R.id.mview_switch);
        logoutView = (MenuView) findViewById(R.id.mview_logout);
        // <<< 菜单

        findViewById(R.id.account_info).setOnClickListener(this);
        photoView.setOnClickListener(this);
        signView.setOnClickListener(this);
        postView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        accountSafeView.setOnClickListener(this);
        normalView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        titleLayout.setOnViewClickListener((v, action) -> {
            handleTitleAction(v, action);
        });
        // The default avatar is shown until user info arrives.
        Glide.with(this).load(R.drawable.qy_ayprivate_default_avatar).into(photoView);
        loginInId = Cache.get("CacheKey_login_userid", "");
        // Must run after hasChat and every menu view have been assigned.
        configMenuLayout();
        // Replays any unread count that was stored before titleLayout existed.
        setUnReadMsgCount(unReadMsgCount);
    }

    private void onLogoutConfirmed(AlertDialog dialog, View v) {
        // The dialog is dismissed before logout finishes every activity and opens the login route.
        dialog.dismiss();
        logout();
    }

    // 跳转关于
    private void jumpAbout() {
        Intent aboutIntent = new Intent(getBaseActivity(), AboutAppActivity.class);
        startActivity(aboutIntent);
    }

    private void jumpAccountInfo() {
        Intent accountSettingsIntent = new Intent(getBaseActivity(), AccountInfoActivity.class);
        startActivity(accountSettingsIntent);
    }

    private void jumpAccountSafe() {
        Intent accountSafetyIntent = new Intent(getBaseActivity(), AccountSafeActivity.class);
        startActivity(accountSafetyIntent);
    }

    // 跳转至通用
    private void jumpCommonSettings() {
        Intent normalIntent = new Intent(getBaseActivity(), CommonSettingsActivity.class);
        startActivity(normalIntent);
    }

    private void jumpPost() {
        // Navigates only for a user with a non-empty id; otherwise the tap does nothing.
        if (user != null && !TextUtils.isEmpty(user.getUserid())) {
            boolean canNavigate = true;
            // Two gates apply. The pretreatment service can veto the route, and completion throws
            // NoRouteFoundException when the path is not registered. If either gate fails, a long
            // toast is shown instead.
            PretreatmentService preService = ARouter.getInstance().navigation(PretreatmentService.class);
            if (preService != null && !preService.onPretreatment(getActivity(), ARouter.getInstance().build("/workworld/PersonalDynamicNewActivity"))) {
                canNavigate = false;
            }

            try {
                LogisticsCenter.completion(ARouter.getInstance().build("/workworld/PersonalDynamicNewActivity"));
            } catch (NoRouteFoundException e) {
                canNavigate = false;
            }

            if (canNavigate) {
                WorkWorldServiceUtil.navigatePersonalDynamicNewPage(getActivity(), user.getUserid(), result -> {
                });
            } else {
                ToastUtil.getInstance().showLongToast(R.string.qy_ayprivate_unfound_appcenter);
            }
        }
    }

    // 修改签名
    private void jumpSign() {
        Intent intent = new Intent(getContext(), ModifySignActivity.class);
        // Passes the current signature under "data", or null when there is no user.
        intent.putExtra("data", this.user == null ? null : this.user.getSign());
        startActivity(intent);
    }

    // 跳转至切换账号
    private void jumpSwitchAccount() {
        Intent switchAccountIntent = new Intent(getBaseActivity(), SwitchAccountActivity.class);
        startActivity(switchAccountIntent);
    }

    // 注销
    private void logout() {
        requestLogout();
    }

    /**
     * 退出登陆.
     */
    private void requestLogout() {
        // The order is set here. SwitchUserEvent is posted while login state still exists, then
        // login, shared and org caches are cleared. Every activity is finished before the login
        // route is opened.
        EventBus.getDefault().post(new SwitchUserEvent());
        LoginServieImpl.logout();
        CleanCacheUtil.clearShareCache(getBaseActivity());

        OrgServiceUtil.getOrgStructureService().cleanCacheOrg();

        AppManager.getAppManager().finishAllActivity();
        ARouter.getInstance().build("/login/login").navigation();
    }

    /**
     * 显示用户二维码
     */
    private void showUserQrcode() {
        if (user != null) {
            // Looks up the local AyUserInfo row for this user to get imuserid; when no row exists,
            // the uid is left empty.
            AyUserInfo info = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.userid.is(user.getUserId())).querySingle();
            QrcodeBean qrcodeBean = new QrcodeBean();
            qrcodeBean.setType("person_info");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", user.getUserId());
            jsonObject.put("name", user.getRealName());
            jsonObject.put("uid", info == null ? "" : info.imuserid);
            jsonObject.put("entId", user.getEntId());
            // The JSON of id, name, uid and entId is encoded as UTF-8 Base64 with NO_WRAP, giving
            // a single line with no newline. It is then stored as the data of a "person_info"
            // bean, and the whole bean is serialized to JSON again.
            String dataJson = Base64.encodeToString(jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            qrcodeBean.setData(dataJson);
            String allJson = JSON.toJSONString(qrcodeBean);
            // If the serialized bean is empty, a JSON error toast is shown instead of the QR page.
            if (!TextUtils.isEmpty(allJson)) {
                AyPrivateServiceUtil.navigateQRCodeShowPage(0, getString(R.string.qy_ayprivate_my_qrcode),
                        user.getUserid(),
                        user.getRealName(),
                        user.getAvatar(),
                        allJson,
                        user.getEntId());
            } else {
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(R.string.qy_ayprivate_json_error));
            }
        }
    }

    /**
     * Public entry that fills the whole header, including the sex icon and avatar, and stores the
     * user for the click handlers. A null user clears every field and hides the department line.
     */
    public void configUserInfoLayout(User user) {
        this.user = user;

        if (user != null) {
            nameView.setText(TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName().trim());
            // A sex of "0" shows the default icon; any other value, including null, shows the
            // other icon.
            sexView.setImageResource("0".equals(user.getSex()) ? R.drawable.qy_ayprivate_sex_default : R.drawable.qy_ayprivate_sex_other);
            companyView.setText(!TextUtils.isEmpty(user.getEntName()) ? user.getEntName().trim() : "");
            departmentRoleView.setVisibility(View.VISIBLE);
            // A missing main job shows the no-job placeholder instead of a blank line.
            departmentRoleView.setText(TextUtils.isEmpty(user.getMainjobshow()) ? AppResourceUtils.getResourceString(R.string.qy_ayprivate_no_job) : user.getMainjobshow());
            signView.setRightLabel(TextUtils.isEmpty(user.getSign()) ? AppResourceUtils.getResourceString(R.string.qy_ayprivate_add_account_sign) : user.getSign().trim());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // The avatar is circle-cropped with a placeholder. With no avatar, the default
                // drawable is loaded so that an earlier user's image does not stay on screen.
                Glide.with(this).load(user.getAvatar()).circleCrop().placeholder(R.drawable.qy_ayprivate_default_avatar).into(photoView);
            } else {
                Glide.with(this).load(R.drawable.qy_ayprivate_default_avatar).into(photoView);
            }
        } else {
            nameView.setText("");
            sexView.setImageResource(R.drawable.qy_ayprivate_sex_default);
            companyView.setText("");
            departmentRoleView.setVisibility(View.GONE);
            departmentRoleView.setText("");
            signView.setRightLabel(AppResourceUtils.getResourceString(R.string.qy_ayprivate_add_account_sign));
            Glide.with(this).load(R.drawable.qy_ayprivate_default_avatar).into(photoView);
        }
    }

    /**
     * Any error from dismiss is printed and swallowed, and the dialog instance is kept for reuse.
     */
    public void hideProgress() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills only the text fields from the cached user. The sex icon and avatar are left to
     * configUserInfoLayout, which runs here only when the isAutoConfig argument was true.
     */
    public void initData() {
        user = (User) Cache.get("CacheKey_USER");
        if (user != null) {
            nameView.setText(TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName().trim());
            companyView.setText((!TextUtils.isEmpty(user.getEntName()) ? user.getEntName().trim() : ""));
            departmentRoleView.setVisibility(View.VISIBLE);
            departmentRoleView.setText(TextUtils.isEmpty(user.getMainjobshow()) ? AppResourceUtils.getResourceString(R.string.qy_ayprivate_no_job) : user.getMainjobshow());
            signView.setRightLabel(TextUtils.isEmpty(user.getSign()) ? AppResourceUtils.getResourceString(R.string.qy_ayprivate_add_account_sign) : user.getSign().trim());
        } else {
            nameView.setText("");
            companyView.setText("");
            departmentRoleView.setVisibility(View.GONE);
            departmentRoleView.setText("");
            signView.setRightLabel(AppResourceUtils.getResourceString(R.string.qy_ayprivate_add_account_sign));
        }

        // Depends on loginInId, which initViews has already read.
        checkUser();

        if (isAutoConfigUserInfoViews) {
            configUserInfoLayout(user);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData writes into the views it looks up.
        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to super only while this fragment is the activity's current
        // fragment.
        if (getBaseActivity().getActivityCurrentFragment() instanceof AccountSettingsFragment) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_SWITCH_USER) {
            // 切换用户成功
            LoginServiceUtil.getLoginService().jumpToTheme(getBaseActivity());
            getBaseActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // For logout, a centred dialog is built. Its confirm-labelled button calls
        // onLogoutConfirmed, and its cancel-labelled button only dismisses it. Every other view
        // goes through delayClick.
        if (v.getId() == R.id.mview_logout) {
            AlertDialog dialog = new AlertDialog(getBaseActivity());
            dialog.setTipTextGravity(Gravity.CENTER);
            dialog.setMessage(AppResourceUtils.getResourceString(R.string.qy_ayprivate_logout_tip));
            dialog.setPositiveButton(AppResourceUtils.getResourceString(R.string.qy_ayprivate_cancel), view -> {
                dialog.dismiss();
            });
            dialog.setNegativeButton(AppResourceUtils.getResourceString(R.string.qy_ayprivate_confirm), view -> onLogoutConfirmed(dialog, view));
        } else {
            delayClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, mTitleConfig stays null and auto-config stays false.
        if (args != null) {
            mTitleConfig = args.getParcelable("titleConfig");
            isAutoConfigUserInfoViews = args.getBoolean("isAutoConfig", false);
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Only the layout is set here; the views are looked up later in onActivityCreated.
        setContentView(R.layout.qy_ayprivate_fragment_account_settings);
    }

    public void setUnReadMsgCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
        // Before initViews, titleLayout is null, so the count is only stored.
        if (titleLayout != null) {
            titleLayout.updateUnReadMsgCount(unReadMsgCount);
        }
    }

    public void showProgress() {
        // Defaults to a dialog that can be cancelled by touching outside it.
        showProgress(true);
    }

    /**
     * Reloads the cached user and rebuilds the whole header, whatever the auto-config flag says.
     */
    @Override
    public void updateUserAvatar() {
        super.updateUserAvatar();
        user = (User) Cache.get("CacheKey_USER");
        configUserInfoLayout(user);
    }

    /**
     * Reuses one dialog, and cancelable controls only cancelling by touching outside it. show is
     * skipped when the dialog is already showing, so repeated calls do not stack. Exceptions are
     * printed and swallowed.
     */
    public void showProgress(boolean cancelable) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = CustomProgressDialog.createDialog(getBaseActivity());
            }
            mProgressDialog.setCanceledOnTouchOutside(cancelable);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
