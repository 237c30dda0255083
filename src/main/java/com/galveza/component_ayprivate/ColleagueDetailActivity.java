/*
 * Shows a colleague's profile page, reached by route with the colleague's login id. onCreate reads
 * the intent extras, decides whether chat is available, styles the menu rows, then runs two
 * requests in parallel. The detail request fills the shared user, imUserId and colleagueJobs
 * fields and then chains a follow-status request that sets isFriend. The second request supplies
 * birthday and job data, and refreshUi shows the rows once both finish. Row clicks open bottom
 * sheets to copy or dial the phone or copy the email, start a chat, list jobs or view the avatar,
 * and an EventBus subscriber can later toggle the basic-info row.
 */
package com.galveza.component_ayprivate;

import app.icon.IconManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.StatusBarParams;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.ClipboardUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.QYConfigUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component_ayprivate.bean.ColleagueEntJob;
import com.galveza.component_ayprivate.bean.WatchWorkWorldEvent;
import com.galveza.component_ayprivate.databinding.MinePageBinding;
import com.galveza.component_ayprivate.impl.UserInfoApi;
import com.galveza.component_ayprivate.view.JobListDialog;
import com.galveza.component_ayprivate.view.JobListDialog.JobListItem;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.PictureEntity;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.export.chat.IChatApiService;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.export.fileimage.ImageViewerService;
import com.galveza.export.workworld.WorkWorldServiceUtil;

import com.facebook.shimmer.Shimmer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path; callers pass "login_id" (required) and may pass "name",
 * "entId" and "needAction".
 */
@Route(path = "/ayprivate/ColleagueDetailActivity")
public class ColleagueDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Inflated first in onCreate; every view access in the class goes through it.
     */
    public MinePageBinding binding;
    
    /**
     * Target colleague's id, also used as the User's login and user id in parseUserDetail.
     */
    public String loginId;
    public String name;
    /**
     * Falls back to the cached enterprise id when the intent has none.
     */
    public String entId;
    /**
     * Stays null until the detail request succeeds, so startChat and openMessageSearch check it
     * first.
     */
    public String imUserId;

    /**
     * Passed unchanged to startPrivateChat.
     */
    public boolean needAction;

    /**
     * Filled by mergeUserInfo; index 0 is shown as the main job and the rest as other jobs.
     */
    public List<String> jobs;
    public String mainJobShow;
    /**
     * One entry is appended per "mainJob" element and the list is never cleared; its size decides
     * whether the basic-info row can show.
     */
    public List<ColleagueEntJob> colleagueJobs = new ArrayList<>();

    /**
     * Null until parseUserDetail runs on the IO scheduler, hence the null checks in the click
     * handlers.
     */
    public User user;
    public IChatApiService chatApiService;
    /**
     * Computed once in initData and read by initView, refreshUi and the more-info navigation.
     */
    public boolean hasChat = false;
    /**
     * Set only from a status-200 follow-status response; otherwise stays false.
     */
    public boolean isFriend = false;
    /**
     * Holds the Boolean that parseUserDetail emits, which is false on every successful parse.
     */
    public boolean hasFriend = false;
    
    /**
     * 240dp converted to pixels in initView; the header name appears past this scroll offset.
     */
    public int scrollThreshold = 0;

    @Override
    public void configStatusBar() {
        // Content is drawn behind the status bar, which is why initView pads by the status bar
        // height.
        ImmersionBar.with(this).fitsSystemWindows(false).navigationBarColor(R.color.navigation_bar_color).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MinePageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A false result means the activity is already finishing or redirecting, so no loading and
        // no EventBus registration happen.
        if (!readIntent()) return;
        initData();
        initView();
        loadData();
        // Registered after the views are built, because the subscriber writes to binding.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns true only for a non-empty login id that is not the current user's. Opening your own
     * id finishes without animation and opens the account settings page instead. An empty id shows
     * an error toast and finishes.
     */
    public final boolean readIntent() {
        Intent intent = getIntent();
        loginId = intent.getStringExtra("login_id");
        needAction = intent.getBooleanExtra("needAction", false);
        name = intent.getStringExtra("name");
        entId = intent.getStringExtra("entId");
        intent.getBooleanExtra("menu", true);
        User local = (User) com.altano.base.cache.Cache.get("CacheKey_USER");
        if (!TextUtils.isEmpty(loginId) && loginId.equals(local.getUserid())) {
            finishWithNoAnim();
            AyPrivateServiceUtil.navigateAccountSettingsPageWithAnim("", R.anim.activity_exit, R.anim.activity_down_out);
            return false;
        }
        if (TextUtils.isEmpty(loginId)) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.invalid_login_id), ToastUtil.TOAST_TYPE.ERROR);
            finish();
            return false;
        }
        if (TextUtils.isEmpty(entId)) {
            // Falls back to the enterprise id stored in Cache.
            entId = (String) com.altano.base.cache.Cache.get("CacheKey_USER_ENT_ID");
        }
        return true;
    }

    public final void initData() {
        chatApiService = ChatServiceUtil.getChatApiService();
        // All three must hold: the chat service exists, the cached "hasChat" flag is true and the
        // config allows chat.
        hasChat = chatApiService != null && (boolean) Cache.get("hasChat") && QYConfigUtils.hasChat();
    }

    public final void initView() {
        // Pushes content below the status bar, since configStatusBar disabled fitsSystemWindows.
        binding.scrollContainer.setPadding(0, StatusBarParams.statusBarHeight, 0, 0);
        
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.bannerImage.getLayoutParams();
        layoutParams.topMargin = StatusBarParams.statusBarHeight;
        binding.bannerImage.setLayoutParams(layoutParams);

        // The corner calls group stacked rows into cards, with top, none, bottom or all corners
        // rounded at radius 8; refreshUi redoes this once it knows which rows are visible.
        binding.menuSettings.setCardBackgroundTopCorner(8);
        binding.menuSettings.setLeftIcon(getResources().getString(R.string.icon_jibenxinxi), getResources().getColor(R.color.primary));
        binding.menuSettings.setLeftLabel(R.string.ay_basic_info_title);
        binding.menuSettings.setShowRightArrow(true);
        
        binding.menuHelp.setCardBackgroundNoCorner();
        binding.menuHelp.setLeftIcon(getString(R.string.icon_lianxifangshi), getResources().getColor(R.color.primary));
        binding.menuHelp.setLeftLabel(R.string.ay_contact_info_title);
        binding.menuHelp.setShowRightArrow(true);
        
        binding.menuWallet.setCardBackgroundAllCorner(8);
        binding.menuWallet.setLeftIcon(IconManager.resetLoader().getIcon("genduoxingxi"), getResources().getColor(R.color.primary));
        binding.menuWallet.setLeftLabel(R.string.ay_more_info_title);
        binding.menuWallet.setShowRightArrow(true);
        
        binding.menuCoupons.setCardBackgroundTopCorner(8);
        binding.menuCoupons.setLeftIcon(IconManager.resetLoader().getIcon("gangwei"), getResources().getColor(R.color.primary));
        binding.menuCoupons.setLeftLabel(R.string.ay_job_info_title);
        
        binding.menuMessages.setCardBackgroundNoCorner();
        binding.menuMessages.setLeftIcon(IconManager.resetLoader().getIcon("拨打电话"), getResources().getColor(R.color.colorAccent));
        binding.menuMessages.setLeftLabel(R.string.ay_contact_phone);
        
        binding.menuOrders.setCardBackgroundBottomCorner(8);
        binding.menuOrders.setLeftIcon(IconManager.resetLoader().getIcon("邮箱"), getResources().getColor(R.color.ay_list_item_background_color));
        binding.menuOrders.setLeftLabel(R.string.ay_contact_email);
        
        binding.menuAbout.setCardBackgroundAllCorner(8);
        binding.menuAbout.getLeftLabelTextView().setTextColor(getResources().getColor(R.color.primary));
        binding.menuAbout.setCenterIconAndLabel(IconManager.resetLoader().getIcon("lpinlun1"), getResources().getColor(R.color.primary), R.string.ay_chat_title);

        binding.editAvatarImage.setOnClickListener(this);
        binding.avatarImage.setOnClickListener(this);
        binding.menuSettings.setOnClickListener(this);
        binding.menuHelp.setOnClickListener(this);
        binding.menuWallet.setOnClickListener(this);
        binding.menuCoupons.setOnClickListener(this);
        binding.menuMessages.setOnClickListener(this);
        binding.menuOrders.setOnClickListener(this);
        binding.menuAbout.setOnClickListener(this);
        binding.bannerImage.setOnClickListener(this);
        binding.levelText.setText(name);
        // These rows stay hidden until refreshUi knows the friend, job and chat state.
        binding.menuSettings.setVisibility(View.GONE);
        binding.menuHelp.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.menuAbout.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        scrollThreshold = BitmapUtils.dip2px(this, 240);
        binding.scrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
        // user is still null here, so the default avatar is drawn.
        loadAvatar();

        // Placeholder sweep of 1500 ms; both loadData callbacks stop it.
        Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
        builder.setBaseColor(getResources().getColor(R.color.color_gradient_start));
        builder.setHighlightColor(getResources().getColor(R.color.color_gradient_end));
        Shimmer shimmer = builder
                .setDuration(1500)
                .build();
        binding.shimmerLoading.setShimmer(shimmer);
    }

    /**
     * Draws the default drawable when there is no user or the avatar is empty. Otherwise it loads
     * the avatar URL circle-cropped, with the same drawable as placeholder.
     */
    public final void loadAvatar() {
        if (user == null || TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(R.drawable.user_detail_defaut_avatar).into(binding.editAvatarImage);
        } else {
            Glide.with(this).load(user.getAvatar()).circleCrop().placeholder(R.drawable.user_detail_defaut_avatar).into(binding.editAvatarImage);
        }
    }

    /**
     * Runs on the IO scheduler. parseUserDetail builds user or throws ApiException, then flatMap
     * issues the follow-status request. That request can use user.getEntId() because the map step
     * has already assigned user.
     */
    public final Observable<Object> buildUserInfoRequest() {
        return RetrofitManager.create(UserInfoApi.class)
                .getAppointUserInfo(entId, loginId)
                .subscribeOn(Rx.createIOScheduler())
                .map(this::parseUserDetail)
                .flatMap(this::requestFollowStatus);
    }
    
    /**
     * The emitted object is later checked by mergeUserInfo for being a User.
     */
    public final Observable<Object> buildOtherUserInfoRequest(){
        return AyPrivateServiceUtil.getAyPrivateApiService()
                .getOtherUserInfo(entId,loginId);
    }
    
    public final void loadData() {
        // zip waits for both requests and then calls mergeUserInfo; an error in either goes to
        // onFail. Both callbacks run on the main thread and return early if the activity is no
        // longer available, so views of a closed screen are not touched.
        Observable
                .zip(buildUserInfoRequest(), buildOtherUserInfoRequest(), this::mergeUserInfo)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AyResponseCallback<Object>() {
            @Override
            public void onFail(ApiException expt) {
                if (!ContextUtil.activityAvaliable(ColleagueDetailActivity.this)) return;
                showToast(expt.message);
                binding.headerLayout.setVisibility(View.GONE);
                binding.shimmerLoading.stop();
            }

            @Override
            public void onSuccess(Object data) {
                if (!ContextUtil.activityAvaliable(ColleagueDetailActivity.this)) return;
                // ent is true when at least one mainJob entry was parsed.
                refreshUi(!hasFriend, colleagueJobs.size() > 0);
                binding.headerLayout.setVisibility(View.GONE);
                binding.shimmerLoading.stop();
            }
        });
    }

    /**
     * Row layout, with wallet always shown: no settings and no help means wallet alone with all
     * corners. Only help means help gets the top corners and wallet the bottom. Only settings
     * means settings top and wallet bottom. With both, settings is top, help has none and wallet
     * is bottom.
     */
    public final void refreshUi(boolean needInviteFriend, boolean ent) {
        // Shown name becomes "" when the server gives no real name.
        name = TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName();
        binding.levelText.setText(name);
        binding.balanceText.setText(TextUtils.isEmpty(user.getSign()) ?
                AppResourceUtils.getResourceString(R.string.sign_exist_current_user) : user.getSign().trim());
        // Sex "0" picks the male icon; any other value, including null, picks the female icon.
        binding.vipIcon.setImageResource("0".equals(user.getSex()) ? R.drawable.male_icon : R.drawable.female_icon);

        // Basic-info row needs both a friend result and at least one enterprise job.
        binding.menuSettings.setVisibility(isFriend && ent ? View.VISIBLE : View.GONE);
        binding.menuHelp.setVisibility(hasChat ? View.VISIBLE : View.GONE);
        if (!(isFriend && ent) && !hasChat)
            binding.menuWallet.setCardBackgroundAllCorner(8);
        else {
            if (hasChat && (!isFriend || !ent)) {
                binding.menuHelp.setCardBackgroundTopCorner(8);
            } else if (isFriend && ent && !hasChat) {
                binding.menuSettings.setCardBackgroundTopCorner(8);
            } else {
                binding.menuSettings.setCardBackgroundTopCorner(8);
                binding.menuHelp.setCardBackgroundNoCorner();
            }
            binding.menuWallet.setCardBackgroundBottomCorner(8);
        }
        
        binding.contentLayout.setVisibility(View.VISIBLE);
        // The arrow appears only when jobs is non-empty, matching the guard in showJobList.
        binding.menuCoupons.setRightLabel(TextUtils.isEmpty(mainJobShow) ? getString(R.string.occupy_an_empty_seat) : mainJobShow);
        binding.menuCoupons.setShowRightArrow(jobs != null && jobs.size() > 0);
        binding.menuMessages.setRightLabel(TextUtils.isEmpty(user.getPhone()) ? AppResourceUtils.getResourceString(R.string.occupy_an_empty_seat) : user.getPhone());
        binding.menuOrders.setRightLabel(TextUtils.isEmpty(user.getEmail()) ? AppResourceUtils.getResourceString(R.string.occupy_an_empty_seat) : user.getEmail());
        loadAvatar();
    }

    /**
     * The zip combiner. It copies the birthday onto user, replaces jobs when the "jobs" key exists
     * and reads "mainjobshow" from the second response's raw result string. A jobs array that
     * fails to parse leaves jobs null; any other exception is dropped. It always returns true, so
     * the zip emits and onSuccess runs.
     */
    private Object mergeUserInfo(Object userDetail, Object extatUser) throws Exception {
        try {
            if (extatUser instanceof User) {
                User extat = (User) extatUser;
                JSONObject res = JSON.parseObject(extat.result);
                if (null != user) {
                    user.setBirthday(extat.getBirthday());
                }
                if (res.containsKey("jobs")) {
                    List<String> jobs = null;
                    try {
                        jobs = JSON.parseArray(res.getString("jobs"), String.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.jobs = jobs;
                }
                // Assigned whether or not the key exists; a missing key gives null and the
                // empty-seat label.
                mainJobShow = res.getString("mainjobshow");
            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Builds a fresh User with only ids before checking the response. status and code must both be
     * 200; getIntValue yields 0 for a missing key, which counts as failure. On failure the "msg"
     * text is thrown and shown by onFail; on success it returns false.
     */
    private Boolean parseUserDetail(String res) throws Exception {
        JSONObject json = JSON.parseObject(res);
        int status = json.getIntValue("status");
        int code = json.getIntValue("code");
        user = new User();
        user.setLoginId(this.loginId);
        user.setUserId(this.loginId);
        user.setEntId(entId);
        if (status == 200 && code == 200) {
            user.setRealName(json.getJSONObject("result").getString("realName"));
            user.setSex(json.getJSONObject("result").getString("sex"));
            user.setEmail(json.getJSONObject("result").getString("email"));
            user.setPhone(json.getJSONObject("result").getString("phone"));
            user.setAvatar(json.getJSONObject("result").getString("avatar"));
            user.setSign(json.getJSONObject("result").getString("sign"));
            imUserId = json.getJSONObject("result").getString("imUserId");
            // Stores id, real name, avatar and imUserId through AyUserInfo.saveOrUpData, then
            // refreshes the chat service's cache for the same imUserId.
            AyUserInfo.saveOrUpData(new AyUserInfo(user.getUserid(), user.getRealName(), user.getAvatar(), imUserId));
            if (chatApiService != null) {
                chatApiService.refreshUserInfoCache(imUserId, user.getRealName(), user.getAvatar());
            }
            JSONArray mainJob = json.getJSONObject("result").getJSONArray("mainJob");
            int len = mainJob.size();
            // Each mainJob element adds one ColleagueEntJob with its entId and entName.
            for (int i = 0; i < len; ++i) {
                JSONObject entJob = mainJob.getJSONObject(i);
                ColleagueEntJob ej = new ColleagueEntJob();
                ej.entId = entJob.getString("entId");
                ej.entName = entJob.getString("entName");
                colleagueJobs.add(ej);
            }
        } else {
            throw new ApiException(json.getString("msg"));
        }
        return false;
    }

    /**
     * Only a status of 200 updates isFriend from the boolean "result"; it returns true in every
     * case.
     */
    private Object parseFollowStatus(String res) throws Exception {
        JSONObject json = JSON.parseObject(res);
        if (json.getInteger("status") == 200) {
            isFriend = json.getBooleanValue("result");
        }
        return true;
    }

    /**
     * Stores the detail result in hasFriend, then requests the follow status for the colleague's
     * enterprise.
     */
    private ObservableSource requestFollowStatus(Boolean hasPerform) throws Exception {
        this.hasFriend = hasPerform;
        return RetrofitManager.create(UserInfoApi.class)
                .getCoterieEntrance(user.getEntId())
                .map(this::parseFollowStatus);
    }

    /**
     * Does nothing when there is no user or email. The shared sheet layout is reused with its send
     * button hidden, so only copy and cancel are offered.
     */
    public final void showEmailSheet() {
        String email = null;
        if (null != user) {
            email = user.getEmail();
        }
        if (TextUtils.isEmpty(email)) return;
        final String fEmail = email;
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View root = View.inflate(this, R.layout.personal_data_bottom_efit_layout, null);
        root.findViewById(R.id.copy_text).setOnClickListener(v -> {
            dialog.dismiss();
            ClipboardUtil.copyToClipboard(ColleagueDetailActivity.this, fEmail);
            ToastUtil.getInstance().showToast(R.string.copy_text_succ, ToastUtil.TOAST_TYPE.SUCCESS);
        });
        root.findViewById(R.id.send_email).setVisibility(View.GONE);
        root.findViewById(R.id.send_email).setOnClickListener(v ->
                sendEmail(dialog, fEmail, v));
        root.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        if (ContextUtil.activityAvaliable(this))
            dialog.show();
    }

    /**
     * Builds a mailto URI with empty subject and body and lets the user pick a client through a
     * chooser.
     */
    private void sendEmail(BottomSheetDialog dialog, String email, View view) {
        dialog.dismiss();
        Uri uri = Uri.parse("mailto:" + email);
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, AppResourceUtils.getResourceString(R.string.choose_email_client)));
    }

    /**
     * Same sheet as the email one, but its send button is wired to dial the phone.
     */
    public final void showPhoneSheet() {
        if (user == null) return;
        String phone = user.getPhone();
        if (TextUtils.isEmpty(phone)) return;
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View root = View.inflate(this, R.layout.personal_data_bottom_efit_layout, null);
        root.findViewById(R.id.copy_text).setOnClickListener(v -> {
            dialog.dismiss();
            ClipboardUtil.copyToClipboard(this, phone);
            ToastUtil.getInstance().showToast(R.string.copy_text_succ, ToastUtil.TOAST_TYPE.SUCCESS);
        });
        root.findViewById(R.id.send_email).setOnClickListener(v -> onCallPhoneClicked(dialog, v));
        root.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        if (ContextUtil.activityAvaliable(this))
            dialog.show();
    }

    private void onCallPhoneClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        dialPhone();
    }

    /**
     * Returns without dialing when there is no cached local user, no colleague, no phone, or the
     * colleague is the current user. ACTION_DIAL only opens the dialer with the number filled in,
     * and a device without a dialer is ignored.
     */
    public final void dialPhone() {
        User local = (User) Cache.get("CacheKey_USER");
        if (local == null || user == null || local.getUserId().equals(user.getUserId()) || TextUtils.isEmpty(user.getPhone()) || user == null)
            return;
        try {
            Uri uri = Uri.parse("tel:" + user.getPhone());
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        } catch (ActivityNotFoundException e) {

        }

    }

    /**
     * Needs both imUserId from a successful detail load and the chat service; otherwise it shows a
     * failure toast.
     */
    public final void startChat() {
        if (!TextUtils.isEmpty(imUserId) && chatApiService != null)
            chatApiService.startPrivateChat(this, imUserId, name, needAction);
        else showToast(AppResourceUtils.getResourceString(R.string.start_chat_failed));
    }

    public final void openPersonalDynamic() {
        // The page opens only if pretreatment allows it and the route is registered
        boolean canNavigate = true;
        // With no PretreatmentService registered, only the route check below decides.
        PretreatmentService pretreatmentService = ARouter.getInstance().navigation(PretreatmentService.class);
        if (pretreatmentService != null) {
            canNavigate = pretreatmentService.onPretreatment(this, ARouter.getInstance().build("/workworld/PersonalDynamicNewActivity"));
        }
        try {
            // completion throws NoRouteFoundException when the path is not registered in this
            // build.
            LogisticsCenter.completion(ARouter.getInstance().build("/workworld/PersonalDynamicNewActivity"));
        } catch (NoRouteFoundException e) {
            canNavigate = false;
        }
        if (canNavigate) {
            WorkWorldServiceUtil.navigatePersonalDynamicNewPage(this, user.getUserid(), info -> {});
        } else {
            ToastUtil.getInstance().showLongToast(R.string.no_permission_access);
        }
    }


    public final void openMessageSearch() {
        // Returns quietly until the detail request has supplied imUserId.
        if (TextUtils.isEmpty(imUserId)) return;
        ChatServiceUtil.navigateMessageSearch(imUserId, name, entId, 1, false);
    }

    /**
     * Passes a one-item list, using the avatar URL as both original and thumbnail, to the viewer
     * at index 0 next to editAvatarImage.
     */
    public final void showAvatarViewer() {
        if (user == null) return;
        ArrayList<PictureEntity> pics = new ArrayList<>();
        PictureEntity pe = new PictureEntity();
        pe.setOriginal(user.getAvatar());
        pe.setThumbnail(user.getAvatar());
        pics.add(pe);
        ImageViewerService imageViewerService = FileImageServiceUtil.getImageViewerService();
        if (imageViewerService != null) {
            imageViewerService.showPicViewer(binding.editAvatarImage, pics, 0, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id.
        int id = v.getId();
        if (id == R.id.back_button) {
            finish();
        } else if (id == R.id.back_button_title) {
            finish();
        } else if (id == R.id.avatar_image) {
            showAvatarViewer();
        } else if (id == R.id.edit_button) {
            openPersonalDynamic();
        } else if (id == R.id.message_button) {
            openMessageSearch();
        } else if (id == R.id.menu_settings) {
            // The birthday for the more-info page is read from user, so nothing happens before the
            // detail load.
            if (null == user) return;
            AyPrivateServiceUtil.navigateMoreInformationPage(loginId, imUserId, name, entId, user.getBirthday(), colleagueJobs.size(), hasChat, isFriend);
        } else if (id == R.id.menu_messages) {
            showPhoneSheet();
        } else if (id == R.id.menu_orders) {
            showEmailSheet();
        } else if (id == R.id.menu_about) {
            startChat();
        } else if (id == R.id.menu_coupons) {
            showJobList();
        }
    }

    /**
     * For jobs ["A","B","C"] the dialog gets: main-job header, A, other-job header, then B and C
     * built with the extra true flag. A single job gives only the main header and A; null or empty
     * jobs shows nothing.
     */
    public final void showJobList() {
        if (null != jobs && jobs.size() > 0) {
            List<JobListItem> jobList = new ArrayList<>();
            jobList.add(new JobListItem(true, getString(R.string.main_job)));
            jobList.add(new JobListItem(false, jobs.get(0)));
            if (jobs.size() > 1) {
                jobList.add(new JobListItem(true, getString(R.string.other_job)));
                for (int i = 1, len = jobs.size(); i < len; ++i) {
                    jobList.add(new JobListItem(false, jobs.get(i), true));
                }
            }
            JobListDialog dialog = new JobListDialog(this, jobList);
            dialog.showDialog();
        }
    }

    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // INVISIBLE keeps the name's space in the layout, so the header does not reflow when it
        // appears.
        binding.nameText.setVisibility(scrollY > scrollThreshold ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Delivered on the main thread and overrides refreshUi's choice for the basic-info row.
     * removeStickyEvent clears the event from EventBus's sticky store so later sticky
     * registrations do not receive it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void workWorldStatusEvent(WatchWorkWorldEvent updateEvent){
        if (updateEvent != null) {
            binding.menuSettings.setVisibility(updateEvent.isWatch()? View.VISIBLE:View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(updateEvent);
    }

}
