/*
 * Drives a login screen offering password login, SMS-code login and third-party authorization
 * through DingTalk, WeChat and QQ, with one submit button whose enabled state is recomputed from
 * whichever mode is active. onCreateView inflates the view binding. onViewCreated then wires the
 * views through initView, config and register, and loads cached accounts and phone numbers into
 * dropdown suggestions. Lifecycle callbacks register an SMS content observer and an EventBus
 * subscriber that feed codes and DingTalk results back into the form. Each login path ends in
 * onLoginResult or the oauth chain, which fetch user info, write the user into Cache and route
 * onward, while loginFail resets the button and shows the error.
 */
package com.galveza.component_login.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import app.icon.IconManager;
import app.share.ShareCallback;
import app.share.ShareHelper;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.event.DDShareEvent;
import com.altano.appresource.proce.interfImpl.ApiServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.FlavorUtil;
import com.altano.appresource.util.LanguageMetaDataUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.ToastUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.QYConfigUtils;
import com.altano.base.utils.ScreenUtils;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hjq.language.MultiLanguages;
import com.galveza.component.login.api.model.OauthConfig;
import com.galveza.component.login.api.model.OauthUidByOpenId;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_login.FirstChangePswActivity;
import com.galveza.component_login.LoginActivity;
import com.galveza.component_login.OauthBindActivity;
import com.galveza.component_login.R;
import com.galveza.component_login.RegisterActivity;
import com.galveza.component_login.ResetPasswordActivity;
import com.galveza.component_login.databinding.QyLoginFragmentLoginBinding;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.DelectIconStateChangeUtil;
import com.galveza.component_login.utils.LoginCacheUtil;
import com.galveza.component_login.utils.LoginUtils;
import com.galveza.component_login.utils.SMSContentObserver;
import com.galveza.component_login.utils.ScheduleProcess;
import com.galveza.component_login.utils.SmsCodeVerifyUtil;
import com.galveza.component_login.utils.SoftKeyboardStateWatcher;
import com.galveza.component_login.view.AYAutoCompleteView;
import com.galveza.component_login.view.AYAutoCompleteViewAdapter;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.fontlib.IconTextView;

import dev.b3nedikt.restring.Restring;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ProgressDialogCallBack by delegating showProgressDialog and hideProgressDialog to the
 * hosting base activity's progress indicator, which the third-party flow toggles across several
 * asynchronous callbacks.
 */
public class LoginFragment extends BaseFragment implements ProgressDialogCallBack {
    // 钉钉扫码接入部分
    private IDDShareApi iddShareApi;
    /**
     * State shared by the third-party steps: startAuth or onDingDingClicked set shareMediaType,
     * getUidByOpenId overwrites sign and openid with server values, and oathLogin or
     * goOauthBindActivity read them; onViewCreated first seeds openid, nickname and sign from the
     * activity intent.
     */
    private String sign, openid, nickname,shareMediaType;

    public ImageView arrowImageView, dingDingImageView, qqImageView,weChatImageView;
    public IconTextView deleteIconTextView, loginAuthTipsArrowTextView;
    public AYAutoCompleteView mUserName, mPwd;
    public ViewGroup registerAndpwdLayout;
    public TextView userRegister, findPassword;
    public Button submit;
    public CheckBox cbAgreement;
    public View rlAgreement;
    public ImageView circle;
    /**
     * Cached account entries loaded by LoginCacheUtil in onViewCreated; the dropdown adapter's
     * list is derived from this one, so removeAccount deletes the same index from both to keep
     * them aligned.
     */
    private final List<LoginCacheUtil.LoginCacheEntity> mLoginData = new ArrayList<>();
    /**
     * Cached phone entries, handled like mLoginData; the last entry is the one prefilled into the
     * phone field.
     */
    private final List<LoginCacheUtil.LoginCacheEntity> mPhoneNumberData = new ArrayList<>();
    /**
     * Both adapters are created only when their list holds at least two entries, in
     * configAutoCompleteView and configPhoneCompleteView.
     */
    private AYAutoCompleteViewAdapter mAyAutoCompleteViewAdapter,phoneNumberAdapter;
    public RelativeLayout login_info, loginLayout, authLayout, loginAuthTipsRelativeLayout;
    public FrameLayout loginRelativeLayout;
    public LinearLayout loginAuthThirdLinearLayout;
    /**
     * These messages are resolved once when the fragment object is built, so a later language
     * switch only takes effect after reCreatePages rebuilds the screen.
     */
    public String loginFailedMsg = AppResourceUtils.getResourceString(R.string.qy_login_login_failed_try_later);
    public String updateAppMsg = AppResourceUtils.getResourceString(R.string.qy_resource_updata_app_new);
    public String agreeLoginMsg = AppResourceUtils.getResourceString(R.string.qy_login_login_after_agree);
    /**
     * Created at the end of onViewCreated, registered on the SMS content URI in onResume and
     * unregistered in onPause; it reports codes through handler.
     */
    private SMSContentObserver smsContentObserver;
    // 标识枚举值：0-账号登录；1-短信登录
    private int currentLoginType = 0;
    /**
     * Written by the soft keyboard listener in register and read by adjustScroll to decide whether
     * to slide the form up or back down.
     */
    private boolean isKeyboardOpen = false;
    /**
     * 上次的发送验证码时间
     */
    private long sendCodeTime = 0;
    public QyLoginFragmentLoginBinding binding;
    /**
     * Throttle window in milliseconds for phoneLogin: after a successful SMS login, further calls
     * within 5000 ms of lastSmsTime return early.
     */
    private final long smsDuration = 5000;
    /**
     * Time of the last successful SMS login, compared against smsDuration in phoneLogin.
     */
    private long lastSmsTime = 0;
    /**
     * Set true only in the smsLogin success callback and reset at the start of each attempt that
     * passes the throttle.
     */
    private boolean phoneLoginSuccess = false;
    /**
     * Countdown tick for the send-code button: it shows the seconds left from a 60-second window
     * starting at sendCodeTime and keeps the button disabled, or restores the label and enables
     * the button once the window has run out.
     */
    private final Runnable setTimeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Integer division truncates the elapsed seconds, e.g. sent at T and run at T+12.7
                // s gives 60 - 12 = 48; at T+59.5 s it still shows 1, and from T+60 s it is 0 and
                // the button resets.
                long time = 60 - (System.currentTimeMillis() - sendCodeTime) / 1000;
                if (time < 1) {
                    String languageRes = AppResourceUtils.getResourceString(R.string.qy_resource_text_get_code);
                    binding.tvCode.setText(languageRes);
                    binding.tvCode.setEnabled(true);
                } else {
                    String languageRes = AppResourceUtils.getResourceString(R.string.qy_login_refresh_request);
                    binding.tvCode.setText(String.format(languageRes, time));
                    binding.tvCode.setEnabled(false);
                    // Schedules the next tick; canRefresh stops rescheduling once 60000 ms have
                    // passed, and the next run then takes the reset branch.
                    canRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 短信监听读取到的验证码
            if (msg.what == 51) {
                // binding is nulled in onDestroyView, so a message arriving after the view is gone
                // is dropped. Setting the code text fires the code watcher, which can start
                // phoneLogin on its own.
                if (binding != null) {
                    binding.etCode.setText(msg.obj.toString());
                }
            }
        }
    };

    /**
     * Reads the "need-code-login" component config; an empty value gives false, otherwise
     * Boolean.parseBoolean applies, so any text other than a case-insensitive "true" also gives
     * false. It decides whether the account/SMS tab bar is shown.
     */
    public static Boolean needCodeLogin() {
        if (!TextUtils.isEmpty(QYConfigUtils.getComponent("need-code-login"))) {
            return Boolean.parseBoolean(QYConfigUtils.getComponent("need-code-login"));
        }
        return false;
    }

    /**
     * Same parsing rule for "custom-login-image"; config uses it to pick the card background when
     * no login background is cached.
     */
    public static Boolean isCustomLoginImage() {
        if (!TextUtils.isEmpty(QYConfigUtils.getComponent("custom-login-image"))) {
            return Boolean.parseBoolean(QYConfigUtils.getComponent("custom-login-image"));
        }
        return false;
    }

    /**
     * 第三方授权登录，获取uid、openid与sign
     *
     * @param authCode 临时授权码
     */
    private void getUidByOpenId(String authCode) {
        // WeChat and QQ pass an empty authCode because startAuth already holds an openid; the
        // DingTalk path passes the auth code from DDShareEvent. The progress dialog opened earlier
        // stays up through a successful lookup and is hidden here only on failure or before
        // opening the bind screen.
        LoginServiceUtil.getLoginService().getUIDByOpenId(shareMediaType, openid, authCode).subscribe(new AyResponseCallback<OauthUidByOpenId>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(OauthUidByOpenId uidByOpenId) {
                super.onSuccess(uidByOpenId);
                // The callback can arrive after the activity has gone, so nothing is updated or
                // started then.
                if (!ContextUtil.activityAvaliable(getActivity())) return;
                sign = uidByOpenId.getSign();
                openid = uidByOpenId.getOpenid();
                // The nickname from the server replaces the local one only when shareMediaType
                // equals "dingtalk"; for other types the nickname parsed in startAuth is kept.
                if ("dingtalk".equals(shareMediaType)) {
                    nickname = uidByOpenId.getNickname();
                }
                String userId = uidByOpenId.getUserId();
                // A non-empty userId other than the literal "false" means the third-party account
                // is already bound, so login proceeds; otherwise the user is sent to bind it with
                // the sign and openid just stored.
                if (!TextUtils.isEmpty(userId) && !userId.equals("false")) {
                    oathLogin(userId);
                } else {
                    hideProgressDialog();
                    goOauthBindActivity();
                }
            }
        });
    }

    /**
     * Opens OauthBindActivity carrying everything needed to bind the third-party identity; it
     * returns early if the activity is no longer usable.
     */
    private void goOauthBindActivity() {
        if (!ContextUtil.activityAvaliable(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), OauthBindActivity.class);
        // operationType 1 is the same value onViewCreated checks to hide the third-party login
        // area and skip DingTalk setup.
        intent.putExtra("operationType", 1);
        intent.putExtra("sharemediatype", shareMediaType);
        intent.putExtra("openid", openid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sign", sign);
        // Passes the fragment argument "extraInfo" through unchanged, and only when it is
        // non-empty.
        Bundle bundle = this.getArguments();
        String infoStr = null;
        if (null != bundle) {
            infoStr = bundle.getString("extraInfo");
        }
        if (!TextUtils.isEmpty(infoStr)) {
            intent.putExtra("extraInfo", infoStr);
        }
        startActivity(intent);
    }

    /**
     * 处理帐号输入框文本改变事件
     *
     * @param s
     */
    public void onAccountTextChanged(Editable s) {
        updateAccountDeleteIcon(s);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space so the field does not shift; the submit
     * state is recomputed because the account text is one of its inputs.
     */
    private void updateAccountDeleteIcon(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            deleteIconTextView.setVisibility(View.VISIBLE);
        } else {
            deleteIconTextView.setVisibility(View.INVISIBLE);
        }
        responseSubmitState();
    }
    /* ****************密码输入框输入文字监听 start****************/

    /**
     * 处理密码输入框文本改变事件
     *
     * @param s
     */
    public void onPasswordTextChanged(Editable s) {
        updatePasswordDeleteIcon(s);
    }

    /**
     * Same rule for the password field's delete icon, followed by a submit-state refresh.
     */
    private void updatePasswordDeleteIcon(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            binding.passDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            binding.passDeleteIcon.setVisibility(View.INVISIBLE);
        }
        responseSubmitState();
    }


    /**
     * Called by the adapter's delete listener. complete is the adapter's own list built from
     * mLoginData, so both are edited at the same index. Example: accounts [a, b, c] with b deleted
     * leave [a, c], and CacheKey_login_name becomes "a".
     */
    private void removeAccount(List complete, int position) {
        // A position of -1 or past the end skips the removal but still runs the cache and view
        // refresh below.
        if (position != -1 && position < mLoginData.size()) {
            String lastName = Cache.get("CacheKey_login_name", "");
            // If the remembered login name is the entry being removed, it is forgotten first so
            // the field is not refilled with it.
            if (!TextUtils.isEmpty(lastName) && lastName.equals(complete.get(position))) {
                Cache.delete("CacheKey_login_name");
            }
            mLoginData.remove(position);
            complete.remove(position);
            // Persists the shortened list so the removed account does not return on the next
            // launch.
            LoginCacheUtil.updateAccount(mLoginData);
        }

        // With no accounts left both remembered keys are cleared and the arrow is hidden, so the
        // field below is set to the empty default.
        if (mLoginData.isEmpty()) {
            Cache.delete("CacheKey_login_name");
            Cache.delete("CacheKey_login_account");
            arrowImageView.setVisibility(View.GONE);
            dismissAutoCompleteView();
        } else {
            Cache.put("CacheKey_login_name", (String) complete.get(0));
        }

        // Reads the key back after the edits above; when it was deleted the empty default clears
        // the field.
        String account = Cache.get("CacheKey_login_name", "");
        mUserName.setText(account);
        mUserName.setSelection(account.length());
        // The arrow shows again whenever at least one account remains.
        if (!mLoginData.isEmpty()) {
            arrowImageView.setVisibility(View.VISIBLE);
        }
        dismissAutoCompleteView();
        mAyAutoCompleteViewAdapter.notifyDataSetChanged();
    }

    /**
     * Phone counterpart of removeAccount, working on mPhoneNumberData and the phone adapter's list
     * at the same index.
     */
    private void removePhone(List complete, int position) {
        if (position != -1 && position < mPhoneNumberData.size()) {
            String lastName = Cache.get("CacheKey_login_name", "");
            if (!TextUtils.isEmpty(lastName) && lastName.equals(complete.get(position))) {
                Cache.delete("CacheKey_login_name");
            }
            mPhoneNumberData.remove(position);
            complete.remove(position);
            LoginCacheUtil.updatePhone(mPhoneNumberData);
        }

        // With no phones left the remembered keys are cleared and the arrow hidden; with exactly
        // one left the arrow is hidden too, since a single suggestion has no list to open.
        if (mPhoneNumberData.isEmpty()) {
            Cache.delete("CacheKey_login_name");
            Cache.delete("CacheKey_login_account");
            binding.phoneArrow.setVisibility(View.GONE);
            dismissAutoCompleteView();
        } else if (mPhoneNumberData.size() == 1) {
            // The remembered name is replaced with the first remaining phone only if the key still
            // exists, so a key deleted just above stays deleted.
            if (Cache.contains("CacheKey_login_name")) {
                Cache.put("CacheKey_login_name", (String) complete.get(0));
            }
            binding.phoneArrow.setVisibility(View.GONE);
        } else {
            if (Cache.contains("CacheKey_login_name")) {
                Cache.put("CacheKey_login_name", (String) complete.get(0));
            }
        }

        // The phone field is refilled from the last remaining entry, matching the prefill rule in
        // register.
        if (!CollectionUtil.isEmpty(mPhoneNumberData)) {
            String str = mPhoneNumberData.get(mPhoneNumberData.size() - 1).getValue();
            binding.etPhone.setText(str);
            binding.etPhone.setSelection(str.length());
            binding.phoneDeleteIcon.setVisibility(View.VISIBLE);
        }
        dismissAutoCompleteView();
        phoneNumberAdapter.notifyDataSetChanged();
    }

    /**
     * If creating the DingTalk API throws, iddShareApi stays null; onDingDingClicked then shows
     * the no-permission toast and onDestroy skips unregisterApp.
     */
    private void initDingDingSdk() {
        try {
            this.iddShareApi = DDShareApiFactory.createDDShareApi(getBaseActivity(), "YOUR_DINGTALK_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies binding views into the public fields used throughout; onViewCreated must call it
     * before register and the other setup that reads those fields.
     */
    private void initView() {
        mUserName = binding.cardNumAuto;
        mPwd = binding.Pass;
        submit = binding.login;
        registerAndpwdLayout = binding.loginRegisterPwdLayout;
        userRegister = binding.userRegister;
        cbAgreement = binding.checkboxAgreement;
        rlAgreement = binding.rlAgreement;
        findPassword = binding.findPassword;
        circle = binding.circle;
        login_info = binding.loginInfo;
        arrowImageView = binding.loginArrowIcon;
        deleteIconTextView = binding.loginDeleteIcon;
        weChatImageView = binding.loginWechat;
        qqImageView = binding.loginQq;
        authLayout = binding.loginAuthLayout;
        loginLayout = binding.fragmentLoginLayout;
        loginRelativeLayout = binding.fragmentLoginRelativeLayout;
        loginAuthTipsRelativeLayout = binding.loginAuthTipsRl;
        loginAuthTipsArrowTextView = binding.loginAuthTipsArrowTv;
        loginAuthThirdLinearLayout = binding.loginAuthThirdLl;
        dingDingImageView = binding.loginDingding;

        // config needs the fields above, so it runs last.
        config();
    }

    private void config() {
        // A cached login background or the custom-image flag both give the translucent card; only
        // when neither is set does the card use the other background.
        if (TextUtils.isEmpty(Cache.get("login_bg_key", ""))) {
            if (!isCustomLoginImage()) {
                binding.llLoginCard.setBackgroundResource(R.drawable.qy_login_login_background_tran);
            } else
                binding.llLoginCard.setBackgroundResource(R.drawable.qy_login_login_background_alpha);
        } else
            binding.llLoginCard.setBackgroundResource(R.drawable.qy_login_login_background_alpha);
        // Tab order matters: tab 0 is account login and tab 1 is SMS login, because onTabSelected
        // passes the position straight to switchLoginType as currentLoginType.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return AppResourceUtils.getResourceString(R.string.qy_login_account_login);
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return AppResourceUtils.getResourceString(R.string.qy_login_message_login);
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        binding.tab.setTabData(mTabEntities);

        // The listener receives this fragment; tab changes reach switchLoginType through
        // onTabSelected.
        binding.tab.setOnTabSelectListener(new LoginTabSelectListener(this));
        // Initial font sizes; switchLoginType later swaps 20 and 16 between the two titles to mark
        // the active tab.
        binding.tab.getTitleView(1).setTextSize(16);
        binding.tab.getTitleView(0).setSingleLine(false);
        binding.tab.getTitleView(0).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        binding.tab.getTitleView(1).setSingleLine(false);
        binding.tab.getTitleView(1).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * 切换登录方式
     */
    private void switchLoginType(int type) {
        // currentLoginType is read by accountLoginEnable, phoneLoginEnable and onSubmitClicked, so
        // it must be set before the submit state is recomputed below.
        currentLoginType = type;
        if (type == 0) {
            binding.loginUserNameLayout.setVisibility(View.VISIBLE);
            binding.loginPasswordLayout.setVisibility(View.VISIBLE);
            binding.loginPhone.setVisibility(View.GONE);
            binding.loginCode.setVisibility(View.GONE);
            binding.tab.getTitleView(0).setTextSize(20);
            binding.tab.getTitleView(1).setTextSize(16);
        } else {
            binding.loginUserNameLayout.setVisibility(View.GONE);
            binding.loginPasswordLayout.setVisibility(View.GONE);
            binding.loginPhone.setVisibility(View.VISIBLE);
            binding.loginCode.setVisibility(View.VISIBLE);
            binding.tab.getTitleView(0).setTextSize(16);
            binding.tab.getTitleView(1).setTextSize(20);
        }
        // Refreshes the button for the newly visible fields and closes any dropdown that belonged
        // to the hidden ones.
        responseSubmitState();
        dismissAutoCompleteView();
    }

    /**
     * Besides updating the submit state and delete icon, this submits automatically: once the
     * phone has 11 characters and the code passes SmsCodeVerifyUtil, phoneLogin runs without a
     * button press, including when the SMS handler fills in the code.
     */
    private void handleCodeTextChanged(Editable s) {
        responseSubmitState();

        if (phoneLoginEnable()) {
            // The agreement gate matches onSubmitClicked: it is skipped when the config does not
            // require agreement, otherwise the checkbox must be ticked or only a toast appears.
            if (!QYConfigUtils.needUserAgreement() || binding.checkboxAgreement.isChecked()) {
                phoneLogin();
            } else {
                showToast(agreeLoginMsg);
            }
        }
        if (!TextUtils.isEmpty(s.toString())) {
            binding.codeDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            binding.codeDeleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The send-code button is enabled only while the phone field holds exactly 11 characters; a
     * 10- or 12-character entry leaves it disabled.
     */
    private void handlePhoneTextChanged(Editable s) {
        responseSubmitState();
        boolean isPhoneComplete = false;
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString()) && binding.etPhone.getText().length() == 11) {
            isPhoneComplete = true;
        }
        binding.tvCode.setEnabled(isPhoneComplete);
        if (!TextUtils.isEmpty(s.toString())) {
            binding.phoneDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            binding.phoneDeleteIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the form for the keyboard: it starts the animation only from rest (translation 0)
     * when the keyboard opens and reverses it only from the fully shifted position when it closes,
     * so repeated keyboard events do not stack.
     */
    private void adjustScroll(ObjectAnimator animator, float distance) {
        if(binding == null){
            return;
        }
        // The exact float comparisons mean a form caught mid-animation matches neither end and is
        // left alone.
        float nowY = binding.scroll.getTranslationY();
        if (isKeyboardOpen) {
            if (nowY == 0) {
                animator.start();
            }
        } else {
            if (nowY == distance) {
                animator.reverse();
            }
        }
    }

    /**
     * Fetches which third-party logins are allowed and shows or hides each icon's parent
     * container; a failed request or a null parse hides the whole area.
     */
    private void getOauthConfig() {
        LoginServieImpl.getOauthConfig(new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                authLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                OauthConfig oauthConfig = JSON.parseObject(data, OauthConfig.class);
                if (oauthConfig != null) {
                    if (!oauthConfig.isAll()) {
                        authLayout.setVisibility(View.GONE);
                    } else {
                        // Even with all options on, the whole area is made visible here only for
                        // the Galveza flavor; the per-platform containers are still set either
                        // way.
                        if (FlavorUtil.isGalveza()) {
                            authLayout.setVisibility(View.VISIBLE);
                        }
                        ((LinearLayout) dingDingImageView.getParent()).setVisibility(oauthConfig.getData().isDingtalk() ? View.VISIBLE : View.GONE);
                        ((LinearLayout) qqImageView.getParent()).setVisibility(oauthConfig.getData().isQq() ? View.VISIBLE : View.GONE);
                        ((LinearLayout) weChatImageView.getParent()).setVisibility(oauthConfig.getData().isWechat() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    authLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Common failure path: stops the button spinner, clears the share cache and cached org
     * structure, shows the message, and re-enables submit, which the login methods disabled before
     * their request.
     */
    private void loginFail(String msg) {
        showLoading(false);
        CleanCacheUtil.clearShareCache(getBaseActivity());
        OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
        ToastUtils.showToast(getBaseActivity(), msg, 4);

        submit.setEnabled(true);
    }

    /**
     * True only in account mode with a non-empty user name and password.
     */
    private boolean accountLoginEnable() {
        boolean empty = TextUtils.isEmpty(mUserName.getText().toString());
        boolean noEmpty = !TextUtils.isEmpty(mPwd.getText().toString());
        return currentLoginType == 0 && !empty && noEmpty;
    }

    /**
     * True only in SMS mode when the phone has exactly 11 characters and the code matches
     * SmsCodeVerifyUtil's pattern.
     */
    private boolean phoneLoginEnable() {
        boolean isPhoneComplete = false;
        if (!TextUtils.isEmpty(binding.etPhone.getText().toString()) && binding.etPhone.getText().length() == 11) {
            isPhoneComplete = true;
        }

        boolean isRegexMatch = SmsCodeVerifyUtil.codeRegexLimit(binding.etCode.getText().toString());
        return currentLoginType == 1 && isPhoneComplete && isRegexMatch;
    }

    /**
     * Each check tests currentLoginType, so only the active mode's fields can enable the button.
     */
    private void responseSubmitState() {
        binding.login.setEnabled(accountLoginEnable() || phoneLoginEnable());
    }

    /**
     * Puts the label back after showLoading cleared it; it runs delayed, so it checks for a
     * destroyed view.
     */
    private void restoreLoginText() {
        if (binding != null) {
            binding.login.setText(R.string.qy_login_login);
        }
    }

    /**
     * FastClickUtil filters rapid repeat taps here and in the other click handlers; a filtered tap
     * does nothing.
     */
    private void onUserNameClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
        }
    }

    private void onPasswordClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
        }
    }

    private void onPasswordFocusChanged(View view, boolean b) {
        dismissAutoCompleteView();
    }

    /**
     * The IME "next" action on the user name moves focus to the password field and consumes the
     * event.
     */
    private boolean onUserNameEditorAction(TextView view, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            mPwd.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The IME "done" action on the password goes through submit.performClick, so it passes the
     * same double-click, agreement and mode checks as a real tap.
     */
    private boolean onPasswordEditorAction(TextView view, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            submit.performClick();
            return true;
        }
        return false;
    }

    /**
     * Switches between plain and masked text for the password.
     */
    private void onPasswordVisibilityChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            binding.Pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.Pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the caret to the end after the transformation changes.
        binding.Pass.setSelection(binding.Pass.getText().length());
    }

    private void onPasswordDeleteClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            binding.Pass.setText("");
            binding.Pass.requestFocus();
        }
    }

    private void onPhoneDeleteClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            binding.etPhone.setText("");
            binding.etPhone.requestFocus();
        }
    }

    private void onCodeDeleteClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            binding.etCode.setText("");
            binding.etCode.requestFocus();
        }
    }

    /**
     * Closes the dropdown before clearing the text, and the focus request brings the keyboard back
     * to this field.
     */
    private void onUserNameDeleteClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
            mUserName.setText("");
            mUserName.requestFocus();
        }
    }

    /**
     * Toggles the account dropdown: when it is closed, the view's show flags are set before
     * showDropDown and the arrow flips up; when it is open, dismissAutoCompleteView closes it and
     * resets the arrow.
     */
    private void onUserNameArrowClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            if (!mUserName.isPopupShowing()) {
                mUserName.isAvailableShow(true);
                mUserName.setPopupShownStatus(true);
                mUserName.showDropDown();
                arrowImageView.setImageResource(R.drawable.qy_login_arrow_up);
            } else {
                dismissAutoCompleteView();
            }
        }
    }

    /**
     * Phone-field version of the same toggle.
     */
    private void onPhoneArrowClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            if (!binding.etPhone.isPopupShowing()) {
                binding.etPhone.isAvailableShow(true);
                binding.etPhone.setPopupShownStatus(true);
                binding.etPhone.showDropDown();
                binding.phoneArrow.setImageResource(R.drawable.qy_login_arrow_up);
            } else {
                dismissAutoCompleteView();
            }
        }
    }

    private void onRegisterClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        }
    }

    /**
     * The tab position is used as the login type as is: 0 for account, 1 for SMS.
     */
    public void onTabSelected(int position) {
        switchLoginType(position);
    }

    private void onAccountItemClick(AdapterView parent, View view, int position, long id) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
        }
    }

    /**
     * The layout's tag records the current state, toggling between "展开" and "收起"; the same string
     * selects the arrow icon, and "收起" shows the third-party row while "展开" hides it.
     * onViewCreated sets the starting tag to "展开".
     */
    private void onAuthTipsClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
            if ("展开".equals(loginAuthTipsRelativeLayout.getTag())) {
                loginAuthTipsRelativeLayout.setTag("收起");
                loginAuthTipsArrowTextView.setText(IconManager.resetLoader().getIcon("收起"));
                loginAuthThirdLinearLayout.setVisibility(View.VISIBLE);
            } else {
                loginAuthTipsRelativeLayout.setTag("展开");
                loginAuthTipsArrowTextView.setText(IconManager.resetLoader().getIcon("展开"));
                loginAuthThirdLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onPhoneItemClick(AdapterView parent, View view, int position, long id) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
        }
    }

    /**
     * Public entry point for code-field text changes; all handling is in handleCodeTextChanged.
     */
    public void onCodeTextChanged(Editable s) {
        handleCodeTextChanged(s);
    }

    /**
     * Public entry point for phone-field text changes.
     */
    public void onPhoneTextChanged(Editable s) {
        handlePhoneTextChanged(s);
    }

    /**
     * The send request disables the button right away; focus moves to the code field so the code
     * can be typed, or filled by the SMS observer, without another tap.
     */
    private void onSendCodeClicked(View view) {
        requestSmsCode();
        binding.etCode.requestFocus();
    }

    /**
     * Starts DingTalk authorization. The result comes back as a DDShareEvent handled by
     * onEventDDShare, which hides the progress dialog shown here and continues with
     * getUidByOpenId.
     */
    private void onDingDingClicked(View view) {
        String noPermission = AppResourceUtils.getResourceString(R.string.qy_resource_no_perssion);
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();

            // Third-party logins use the same agreement gate as the submit button.
            if (QYConfigUtils.needUserAgreement() && !cbAgreement.isChecked()) {
                showToast(agreeLoginMsg);
                return;
            }
            if (iddShareApi != null) {
                if (iddShareApi.isDDAppInstalled()) {
                    SendAuth.Req request = new SendAuth.Req();
                    request.scope = "sns_login";
                    request.state = "galveza";
                    // Stops with a version toast when the request needs a newer DingTalk API than
                    // the installed app supports.
                    if (request.getSupportVersion() > iddShareApi.getDDSupportAPI()) {
                        String pleaseLowVersion = AppResourceUtils.getResourceString(R.string.qy_resource_didi_version_low);
                        ToastUtil.getInstance().showShortToast(pleaseLowVersion);
                        return;
                    }
                    showProgressDialog();
                    // Type is set and nickname/openid are cleared before sending, so values from
                    // an earlier attempt cannot leak into this one; the server lookup fills them
                    // later.
                    shareMediaType = "Dingding";
                    nickname = "";
                    openid = "";
                    // sendReq returning false means the request never left, so the dialog is
                    // hidden here instead of waiting for an event that will not come.
                    if (!this.iddShareApi.sendReq(request)) {
                        hideProgressDialog();
                        ToastUtil.getInstance().showToast(noPermission, ToastUtil.TOAST_TYPE.ERROR);
                    }
                } else {
                    String pleaseInstallDidi = AppResourceUtils.getResourceString(R.string.qy_login_install_didi);
                    ToastUtil.getInstance().showShortToast(pleaseInstallDidi);
                }
            } else {
                ToastUtil.getInstance().showToast(noPermission, ToastUtil.TOAST_TYPE.ERROR);
            }
        }
    }

    /**
     * WeChat authorization goes through ShareHelper via startAuth after the agreement gate.
     */
    private void onWeChatClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();

            if (QYConfigUtils.needUserAgreement() && !cbAgreement.isChecked()) {
                showToast(agreeLoginMsg);
                return;
            }
            startAuth(ShareHelper.wechatName);
        }
    }

    /**
     * QQ authorization follows the same path as WeChat.
     */
    private void onQqClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();

            if (QYConfigUtils.needUserAgreement() && !cbAgreement.isChecked()) {
                showToast(agreeLoginMsg);
                return;
            }
            startAuth(ShareHelper.qqName);
        }
    }

    /**
     * Manual submit: closes popups, hides the keyboard, and then runs the login for the current
     * mode, unless agreement is required and not given.
     */
    private void onSubmitClicked(View view) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        dismissAutoCompleteView();

        // The window token comes from the currently focused view, so the keyboard is hidden only
        // when some view has focus.
        if (getBaseActivity().getCurrentFocus() != null) {
            final InputMethodManager systemService = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            systemService.hideSoftInputFromWindow(getBaseActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // With agreement required and the box unchecked, only the toast appears and no request is
        // made.
        if (QYConfigUtils.needUserAgreement()) {
            if (cbAgreement.isChecked()) {
                if (currentLoginType == 0) {
                    accountLogin();
                } else {
                    phoneLogin();
                }
            } else {
                showToast(agreeLoginMsg);
            }
        } else {
            if (currentLoginType == 0) {
                accountLogin();
            } else {
                phoneLogin();
            }
        }
    }

    private void onFindPasswordClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();
            Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
            getBaseActivity().startActivity(intent);
        }
    }

    private void onLoginRelativeLayoutClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            dismissAutoCompleteView();

        }
    }

    /**
     * 发送短信验证码到手机
     *
     */
    private void requestSmsCode() {
        // The phone text is captured before the request so the callback cannot see a later edit;
        // the button is disabled at once to block repeat sends while the request runs.
        final String phoneNum = binding.etPhone.getText().toString();
        binding.tvCode.setEnabled(false);
        getBaseActivity().showProgress();

        LoginServieImpl.sendCodeForSmsLogin(phoneNum, new AyResponseCallback<Boolean>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                getBaseActivity().hideProgress();
                // Prefers the server's message and falls back to the generic send-failed text;
                // either way the button is re-enabled so the user can retry.
                if (e != null && e.message != null) {
                    ToastUtil.getInstance().showShortToast(e.message);

                } else {
                    String sendCodeFailed = AppResourceUtils.getResourceString(R.string.qy_login_message_code_send_failed);
                    ToastUtil.getInstance().showShortToast(sendCodeFailed);
                }
                binding.tvCode.setEnabled(true);
            }

            @Override
            public void onSuccess(Boolean success) {
                super.onSuccess(success);
                if (success) {
                    String sendCodeSuccess = AppResourceUtils.getResourceString(R.string.qy_login_message_code_send_success);
                    ToastUtil.getInstance().showShortToast(sendCodeSuccess);
                    // The countdown clock starts only on a true result; posting setTimeRunnable
                    // starts the once-per-500 ms ticks that keep the button disabled for 60
                    // seconds.
                    sendCodeTime = System.currentTimeMillis();
                    binding.tvCode.post(setTimeRunnable);
                } else {
                    String sendCodeFailed = AppResourceUtils.getResourceString(R.string.qy_login_message_code_send_failed);
                    ToastUtil.getInstance().showShortToast(sendCodeFailed);
                    binding.tvCode.setEnabled(true);
                }
                getBaseActivity().hideProgress();
            }
        });
    }

    /**
     * Runs platform authorization through ShareHelper; on success it reads the identity from the
     * response and continues with getUidByOpenId, while cancel or failure only shows a toast.
     */
    private void startAuth(final String platform) {
        ShareHelper.authorize(requireActivity(), platform, new ShareCallback() {
            @Override
            public void onSuccess(String code, Object response) {
                String authorizeSuccess = AppResourceUtils.getResourceString(R.string.qy_resource_authorization_succed);
                ToastUtil.getInstance().showToast(authorizeSuccess, ToastUtil.TOAST_TYPE.SUCCESS);
                // Only a String response is parsed; any other type ends the flow after the success
                // toast.
                if (response instanceof String) {
                    JSONObject jsonObject = JSON.parseObject((String) response);
                    // The identifier falls back in order openid, unionid, token; e.g. a response
                    // with only "unionid" uses that value, and the nickname likewise falls back
                    // from "nickname" to "nick".
                    openid = jsonObject.getString("openid");
                    if (TextUtils.isEmpty(openid)) {
                        openid = jsonObject.getString("unionid");
                    }
                    if (TextUtils.isEmpty(openid)) {
                        openid = jsonObject.getString("token");
                    }
                    nickname = jsonObject.getString("nickname");
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = jsonObject.getString("nick");
                    }
                    shareMediaType = platform;
                    // No auth code is sent for these platforms; the server works from
                    // shareMediaType and openid.
                    getUidByOpenId("");

                }
            }

            @Override
            public void onCancel(String platform) {
                String cancelAuthorization = AppResourceUtils.getResourceString(R.string.qy_resource_cancel_authorization);
                ToastUtil.getInstance().showToast(cancelAuthorization, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onFailed(String platform) {
                String noPermission = AppResourceUtils.getResourceString(R.string.qy_resource_no_perssion);
                ToastUtil.getInstance().showToast(noPermission, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }

    /**
     * Logs in with a bound third-party identity in two requests: oauthThirdLogin with
     * shareMediaType, openid, uid and sign, then loginUserInfo to fetch the user, which is cached
     * before jumpToTheme.
     */
    private void oathLogin(String uid) {
        if (!ContextUtil.activityAvaliable(getActivity())) return;

        LoginServieImpl.oauthThirdLogin(shareMediaType, openid, uid, sign, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }

            @Override
            public void onSuccess(JSONObject jsonResult) {
                super.onSuccess(jsonResult);
                // A null result from the first request counts as failure: the dialog is hidden and
                // the generic failure toast is shown.
                if (null != jsonResult) {
                    LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
                        @Override
                        public void onFail(ApiException e) {
                            super.onFail(e);
                            loginFail(TextUtils.isEmpty(e.message) ? loginFailedMsg : e.message);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            super.onSuccess(jsonResult);
                            getBaseActivity().hideProgress();
                            String msg = AppResourceUtils.getResourceString(R.string.qy_login_login_failed_try_later);
                            // The server's "msg" replaces the default failure text when present
                            // and is used if the user object is missing.
                            if (null != jsonResult) {
                                if (!TextUtils.isEmpty(jsonResult.getString("msg")))
                                    msg = jsonResult.getString("msg");
                                User user = jsonResult.getObject("result", User.class);
                                if (user != null) {
                                    // Writes the user under the same keys as the password path in
                                    // onLoginResult, except that CacheKey_login_name is not
                                    // written.
                                    Cache.put("CacheKey_login_double_check_status", true);
                                    Cache.put("CacheKey_USER", user);
                                    Cache.put("CacheKey_USER_ID", user.getUserId());
                                    Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                                    Cache.put("CacheKey_login_userid", user.getUserId());
                                    LoginUtils.jumpToTheme(getBaseActivity(), getArguments());
                                } else {
                                    loginFail(msg);
                                }
                            } else {
                                loginFail(msg);
                            }
                        }
                    });
                } else {
                    hideProgressDialog();
                    ToastUtil.getInstance().showToast(loginFailedMsg, ToastUtil.TOAST_TYPE.ERROR);
                }
            }
        });
    }

    /**
     * Sends the phone and code to smsLogin. Because handleCodeTextChanged can call this
     * automatically as well as from the button, a success blocks new attempts for smsDuration;
     * e.g. success at t=1000 ms makes a call at t=4000 ms return, since 1000 + 5000 > 4000.
     */
    private void phoneLogin() {
        if (phoneLoginSuccess) {
            if (lastSmsTime + smsDuration > System.currentTimeMillis()) {
                return;
            }
        }
        phoneLoginSuccess = false;
        final String loginName = binding.etPhone.getText().toString();

        final String code = binding.etCode.getText().toString();
        // The button is disabled and the spinner shown until a result arrives; loginFail
        // re-enables it on failure.
        submit.setEnabled(false);
        showLoading(true);
        LoginServieImpl.smsLogin(loginName, code, new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                loginFail(e.message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // The throttle is armed only on a successful response, before the result is
                // examined in onLoginResult.
                phoneLoginSuccess = true;
                lastSmsTime = System.currentTimeMillis();
                onLoginResult(jsonObject, loginName, null);
            }
        });
    }

    /**
     * Sends the typed name and password to loginV2 with the fixed arguments "pwd" and "RSA"; the
     * response goes to onLoginResult with the password, which marks it as account login there.
     */
    private void accountLogin() {
        final String loginName = mUserName.getText().toString();
        final String pwd = mPwd.getText().toString();
        submit.setEnabled(false);
        showLoading(true);
        LoginServieImpl.loginV2(loginName, pwd, "pwd", "RSA", new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                loginFail(e.message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                onLoginResult(jsonObject, loginName, pwd);
            }
        });
    }

    /**
     * Shared result handler for account and SMS login; pwd is null for SMS. Status 200 with code
     * 1000000 is handled as success, status 2101 opens the forced-upgrade page, and any other
     * status, a missing result or a null response ends in loginFail with the server message or the
     * default text.
     */
    private void onLoginResult(JSONObject data, String loginName, String pwd) {
        if (null != data) {
            int status = data.getIntValue("status");
            int code = data.getIntValue("code");
            String msg = data.getString("msg");
            if (status == 200 && code == 1000000) {
                JSONObject object = data.getJSONObject("result");
                if (object != null) {

                    // When the server asks for a second verification step, the user goes to the
                    // verification route with the oauthCode and login identifiers, and user info
                    // is not fetched here.
                    boolean needVerifyTwo = object.getBoolean("needVerifyTwo");
                    String loginId = object.getString("userId");
                    // The login name stands in as loginId when the server returns no userId.
                    if (TextUtils.isEmpty(loginId)) {
                        loginId = loginName;
                    }
                    if (needVerifyTwo) {
                        showLoading(false);
                        submit.setEnabled(true);
                        String oauthCode = object.getString("oauthCode");
                        // Navigates with request code 512 from the base activity, so the result
                        // returns to that activity.
                        ARouter
                            .getInstance()
                            .build("/login/vertification")
                                .withString("loginId", loginId)
                            .withString("loginName", loginName)
                            .withString("oauthCode", oauthCode)
                            .navigation(getBaseActivity(), 512);
                    } else {
                        // Without a second step, the user record is fetched and cached, and
                        // CacheKey_login_name is set so register prefills this name next time.
                        LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
                            @Override
                            public void onFail(ApiException e) {
                                super.onFail(e);
                                loginFail(loginFailedMsg);
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                super.onSuccess(jsonObject);
                                showLoading(false);
                                if (null != jsonObject) {
                                    User user = jsonObject.getObject("result", User.class);
                                    if (user != null) {
                                        user.setLoginName(loginName);
                                        Cache.put("CacheKey_login_name", loginName);
                                        Cache.put("CacheKey_login_double_check_status", true);
                                        Cache.put("CacheKey_USER", user);
                                        Cache.put("CacheKey_USER_ID", user.getUserId());
                                        Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                                        Cache.put("CacheKey_login_userid", user.getUserId());
                                        // The user is read back right after being stored, and the
                                        // method stops if Cache returns nothing for the key.
                                        User cacheUser = (User) Cache.get("CacheKey_USER");
                                        if (null == cacheUser) return;
                                        // A null pwd marks an SMS login, so the phone is added to
                                        // the phone suggestions; the name is then added to the
                                        // account suggestions in either mode.
                                        if (pwd == null) {
                                            LoginCacheUtil.cachePhone(loginName);
                                        }
                                        LoginCacheUtil.cacheAccount(loginName);
                                        // Users flagged for a first password change go to
                                        // FirstChangePswActivity and submit is re-enabled;
                                        // otherwise LoginUtils routes onward with the fragment
                                        // arguments.
                                        boolean isFirst = user.isFirstPswChange();
                                        if (isFirst) {
                                            startActivity(new Intent(getActivity(), FirstChangePswActivity.class));
                                            submit.setEnabled(true);
                                        } else {
                                            LoginUtils.jumpToTheme(getBaseActivity(), getArguments());
                                        }
                                    } else {
                                        loginFail(TextUtils.isEmpty(jsonObject.getString("msg")) ? loginFailedMsg : jsonObject.getString("msg"));
                                    }
                                } else {
                                    loginFail(loginFailedMsg);
                                }
                            }
                        });
                    }
                } else {
                    loginFail(TextUtils.isEmpty(data.getString("msg")) ? loginFailedMsg : data.getString("msg"));
                }
            } else if (status == 2101) {
                // Opens the forced-upgrade page with the server message or updateAppMsg; the login
                // button and spinner are left as they are on this path.
                ARouter
                    .getInstance()
                    .build("/anyuan_android/AppForcedUpgradeActivity")
                    .withString("app_forced_upgrade_msg", TextUtils.isEmpty(msg) ? updateAppMsg : msg)
                    .navigation();
            } else {
                loginFail(TextUtils.isEmpty(msg) ? loginFailedMsg : msg);
            }
        } else {
            loginFail(loginFailedMsg);
        }
    }

    /**
     * Keeps the countdown ticking every 500 ms while less than 60000 ms have passed since the
     * send; e.g. 59.8 s after the send it still reposts, and the next run resets the button.
     */
    private void canRefresh() {
        if (System.currentTimeMillis() - sendCodeTime < 60000) {
            binding.tvCode.postDelayed(setTimeRunnable, 500);
        }
    }

    /**
     * Part of ProgressDialogCallBack; it delegates to the base activity's hideProgress.
     */
    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }

    /**
     * Releases the DingTalk registration when it was created, and undoes the EventBus registration
     * made in onViewCreated.
     */
    @Override
    public void onDestroy() {
        if (null != this.iddShareApi) {
            this.iddShareApi.unregisterApp();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clearing binding here is what the null checks in the handler, showLoading, restoreLoginText,
     * adjustScroll and dismissAutoCompleteView rely on, since their callbacks can run after the
     * view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Receives the DingTalk authorization result on the main thread. The progress dialog is hidden
     * first whatever the outcome, and only error code 0 continues to getUidByOpenId with the auth
     * code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDDShare(DDShareEvent event) {
        this.hideProgressDialog();
        if (event != null) {
            if (event.getErrorCode() == 0) {
                String code = event.getAuthCode();
                getUidByOpenId(code);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering is wrapped in a catch so that a failure here does not break onPause.
        try {
            getBaseActivity().getContentResolver().unregisterContentObserver(smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The progress dialog is cleared on return, since a third-party flow may have left it
            // showing while another screen was in front.
            hideProgressDialog();

            dismissAutoCompleteView();
            ContentResolver resolver = getBaseActivity().getContentResolver();
            // Watches the SMS content URI and its descendants while the fragment is resumed;
            // smsContentObserver already exists because onViewCreated runs before onResume, and
            // failures are caught.
            resolver.registerContentObserver(Uri.parse("content://sms/"),
                    true, smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because everything below uses the fields it assigns; EventBus
        // registration is paired with unregister in onDestroy.
        initView();
        EventBus.getDefault().register(this);

        if (getBaseActivity() == null) {
            return;
        }
        // Reads the intent of the hosting activity, not the fragment arguments; operationType
        // defaults to 0 when absent.
        Intent intent = getBaseActivity().getIntent();
        int operationType = intent.getIntExtra("operationType", 0);
        openid = intent.getStringExtra("openid");
        nickname = intent.getStringExtra("nickname");
        sign = intent.getStringExtra("sign");

        // A cached logo URL starting with "http" is loaded as is; otherwise the configured
        // "logo_icon" image is used.
        String circleImageUrl = Cache.get("login_logo_key", "");
        if (!TextUtils.isEmpty(circleImageUrl) && circleImageUrl.startsWith("http")) {
            ((RequestBuilder) Glide.with(this)
                    .load(circleImageUrl)
                    .fitCenter())
                    .into(circle);
        } else {
            String remoteConfigImage = QYConfigUtils.getImage("logo_icon");
            String localImage = "";

            if (!TextUtils.isEmpty(remoteConfigImage) && remoteConfigImage.startsWith("asset:///")) {
                localImage = remoteConfigImage.replace("asset:///", "file:///android_asset/");
            } else {
                localImage = remoteConfigImage;
            }
            ((RequestBuilder) Glide.with(this)
                    .load(localImage)
                    .fitCenter())
                    .into(circle);
        }

        circle.setVisibility(View.VISIBLE);
        loginAuthTipsRelativeLayout.setTag("展开");
        loginAuthTipsArrowTextView.setText(IconManager.resetLoader().getIcon("展开"));
        // The setup below is skipped if the activity has gone or is finishing, which leaves the
        // suggestions, listeners and SMS observer unset.
        if (getBaseActivity() == null) {
            return;
        }

        if (getBaseActivity().isFinishing()) {
            return;
        }

        login_info.setVisibility(View.VISIBLE);
        boolean needRegister = QYConfigUtils.needRegister();
        boolean needForgetPassword = QYConfigUtils.needForgetPassword();
        // The register/forgot-password row stays visible if either link is enabled; each link is
        // otherwise INVISIBLE so the other keeps its position.
        registerAndpwdLayout.setVisibility((needRegister || needForgetPassword) ? View.VISIBLE : View.INVISIBLE);
        userRegister.setVisibility(needRegister ? View.VISIBLE : View.INVISIBLE);
        findPassword.setVisibility(needForgetPassword ? View.VISIBLE : View.INVISIBLE);

        binding.tab.setVisibility(needCodeLogin() ? View.VISIBLE : View.GONE);
        if (QYConfigUtils.needUserAgreement()) {
            rlAgreement.setVisibility(View.VISIBLE);
        } else {
            rlAgreement.setVisibility(View.INVISIBLE);
        }
        submit.setVisibility(View.VISIBLE);

        // Both lists must be filled before register, which prefills the phone field from
        // mPhoneNumberData.
        LoginCacheUtil.setUpAccountData(mLoginData);
        LoginCacheUtil.setUpPhoneData(mPhoneNumberData);

        register();


        // Dropdowns and arrows are set up only for two or more cached entries; with one entry or
        // none there is nothing to choose from.
        if (!mLoginData.isEmpty() && mLoginData.size() >= 2) {
            arrowImageView.setSelected(false);
            arrowImageView.setVisibility(View.VISIBLE);
            configAutoCompleteView();
        } else {
            arrowImageView.setVisibility(View.GONE);
        }

        if (!mPhoneNumberData.isEmpty() && mPhoneNumberData.size() >= 2) {
            binding.phoneArrow.setSelected(false);
            binding.phoneArrow.setVisibility(View.VISIBLE);
            configPhoneCompleteView();
        } else {
            binding.phoneArrow.setVisibility(View.GONE);
        }

        // An intent with operationType 1, the value goOauthBindActivity sends, hides third-party
        // login and skips DingTalk setup.
        if (operationType == 1) {
            authLayout.setVisibility(View.GONE);
        } else {
            initDingDingSdk();

            String buildType = "";
            // A cached buildType of "debug" or "release" shows the third-party area directly; any
            // other value, including none, makes it depend on the needOtherWayLogin config and the
            // server's oauth config.
            if (!"debug".equals(buildType = (String) Cache.get("buildType")) && !"release".equals(buildType)) {
                if (QYConfigUtils.needOtherWayLogin()) {
                    getOauthConfig();
                } else {
                    authLayout.setVisibility(View.GONE);
                }
            } else {
                authLayout.setVisibility(View.VISIBLE);
            }
        }
        // Created last, after the handler is available; onResume registers it.
        smsContentObserver = new SMSContentObserver(this, handler);
        binding.loginChooseLanguageLayout.setVisibility(View.GONE);



    }

    /**
     * Attaches every listener, prefills the account and phone fields from Cache, and builds the
     * clickable agreement text. Because it ends by unchecking the agreement box, the agreement
     * must be ticked again each time the view is created.
     */
    private void register() {
        binding.llLoginCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAutoCompleteView();
            }
        });


        binding.passwordShowIcon.setOnCheckedChangeListener((compoundButton,isChecked)-> onPasswordVisibilityChanged(compoundButton,isChecked));
        binding.tvCode.setOnClickListener(view -> onSendCodeClicked(view));
        binding.etCode.addTextChangedListener(new LoginFragmentWatcher(this));
        binding.etPhone.addTextChangedListener(new UserNameTextWatcher(this));

        // 监听软键盘状态
        SoftKeyboardStateWatcher watcher = new SoftKeyboardStateWatcher(loginLayout, getActivity());
        // On either keyboard change, popups are closed, the open flag is updated and pushKeyboard
        // runs adjustScroll with the new state.
        watcher.addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardClosed() {
                dismissChooseLanguageLayout();
                dismissAutoCompleteView();
                isKeyboardOpen = false;
                pushKeyboard();
            }

            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                dismissChooseLanguageLayout();
                dismissAutoCompleteView();
                isKeyboardOpen = true;
                pushKeyboard();
            }
        });
        loginRelativeLayout.setOnClickListener(view-> onLoginRelativeLayoutClicked(view));

        submit.setOnClickListener(view -> onSubmitClicked(view));
        findPassword.setOnClickListener(view  -> onFindPasswordClicked(view));
        mUserName.setOnClickListener(view -> onUserNameClicked(view));
        mPwd.setOnClickListener(view -> onPasswordClicked(view));
        mPwd.setOnFocusChangeListener((view,b) -> onPasswordFocusChanged(view,b));
        mUserName.setOnEditorActionListener((view, integer, event) -> onUserNameEditorAction(view,integer,event));
        mPwd.setOnEditorActionListener((view,i,event) -> onPasswordEditorAction(view,i,event));
        mUserName.addTextChangedListener(new AccountInputWatcher(this));
        // DelectIconStateChangeUtil links each field to its delete icon by focus, in addition to
        // the text-based visibility the watchers set.
        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(mUserName, deleteIconTextView);
        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.Pass, binding.passDeleteIcon);
        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.etPhone, binding.phoneDeleteIcon);
        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.etCode, binding.codeDeleteIcon);
        binding.Pass.addTextChangedListener(new PasswordTextWatcher(this));

        binding.passDeleteIcon.setOnClickListener(view -> onPasswordDeleteClicked(view));
        binding.phoneDeleteIcon.setOnClickListener(view -> onPhoneDeleteClicked(view));
        binding.codeDeleteIcon.setOnClickListener(view -> onCodeDeleteClicked(view));
        deleteIconTextView.setOnClickListener(view-> onUserNameDeleteClicked(view));
        arrowImageView.setOnClickListener(view -> onUserNameArrowClicked(view));
        binding.phoneArrow.setOnClickListener(view -> onPhoneArrowClicked(view));
        userRegister.setOnClickListener(view  -> onRegisterClicked(view));

        // The remembered login name prefills the account field with the caret at the end, and the
        // field takes focus.
        String account = Cache.get("CacheKey_login_name", "");
        mUserName.setText(account);
        mUserName.setSelection(account.length());
        mUserName.requestFocus();

        if (!TextUtils.isEmpty(account)) {
            deleteIconTextView.setVisibility(View.VISIBLE);
        }

        // The most recently added phone entry, the last in the list, prefills the phone field.
        if (!CollectionUtil.isEmpty(mPhoneNumberData)) {
            String str = mPhoneNumberData.get(mPhoneNumberData.size() - 1).getValue();
            binding.etPhone.setText(str);
            binding.etPhone.setSelection(str.length());
            binding.phoneDeleteIcon.setVisibility(View.VISIBLE);
        }

        dingDingImageView.setOnClickListener(view  -> onDingDingClicked(view));

        weChatImageView.setOnClickListener(view  -> onWeChatClicked(view));
        qqImageView.setOnClickListener(view  -> onQqClicked(view));

        String agreementText = AppResourceUtils.getResourceString(R.string.qy_login_agree);
        String userAgreementText = AppResourceUtils.getResourceString(R.string.qy_app_user_agreement);
        String AndText = AppResourceUtils.getResourceString(R.string.qy_chat_and_space);
        String privacyPolicyText = AppResourceUtils.getResourceString(R.string.qy_app_privacy_policy);

        SpannableString userSpannable = new SpannableString(userAgreementText);
        // Each span's click opens the privacy page for its own document key, "useragreement" or
        // "privacy", titled with the shown text, behind the double-click filter.
        NoLineClickSpan userClickSpan = new NoLineClickSpan(userSpannable.toString(), "", 3);
        userClickSpan.setLineClick((url, title, type) -> {
            if (!FastClickUtil.isFastDoubleClick()) {
                AyPrivateServiceUtil.navigatePrivacyPage(userAgreementText, "useragreement");
            }
        });
        userSpannable.setSpan(userClickSpan, 0, userAgreementText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacySpannable = new SpannableString(privacyPolicyText);
        NoLineClickSpan privacyClickSpan = new NoLineClickSpan(privacySpannable.toString(), "", 3);
        privacyClickSpan.setLineClick((url, title, type) -> {
            if (!FastClickUtil.isFastDoubleClick()) {
                AyPrivateServiceUtil.navigatePrivacyPage(privacyPolicyText, "privacy");
            }
        });
        privacySpannable.setSpan(privacyClickSpan, 0, privacyPolicyText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Builds "agreement text, user agreement, and-word, privacy policy" separated by single
        // spaces; only the two document names carry click spans.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(agreementText);
        ssb.append(" ");
        ssb.append(userSpannable);
        ssb.append(" ");
        ssb.append(AndText  );
        ssb.append(" ");
        ssb.append(privacySpannable);

        // The movement method is set so the clickable spans in this TextView respond to taps.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(ssb);

        cbAgreement.setChecked(false);
        loginAuthTipsRelativeLayout.setOnClickListener(view -> onAuthTipsClicked(view));
    }

    /**
     * Builds the account dropdown from the cached values. The same complete list is captured by
     * the delete listener, so removeAccount edits the exact list the adapter shows.
     */
    private void configAutoCompleteView() {
        List complete = LoginCacheUtil.getCacheValue(mLoginData);
        mAyAutoCompleteViewAdapter = new AYAutoCompleteViewAdapter(mUserName.getContext(), complete);
        mUserName.setAdapter(mAyAutoCompleteViewAdapter);
        mUserName.setDropDownVerticalOffset(4);

        mUserName.setOnItemClickListener((parent, view, position, id) -> onAccountItemClick(parent,view,position,id));
        mAyAutoCompleteViewAdapter.setOnItemDeleteListener(position -> removeAccount(complete, position));
    }

    /**
     * Phone counterpart of configAutoCompleteView, whose captured list is the one removePhone
     * edits.
     */
    private void configPhoneCompleteView() {
        List complete = LoginCacheUtil.getCacheValue(mPhoneNumberData);
        phoneNumberAdapter = new AYAutoCompleteViewAdapter(binding.etPhone.getContext(), complete);
        binding.etPhone.setAdapter(phoneNumberAdapter);
        binding.etPhone.setDropDownVerticalOffset(4);

        binding.etPhone.setOnItemClickListener((parent, view, position, id) -> onPhoneItemClick(parent,view,position,id));
        phoneNumberAdapter.setOnItemDeleteListener(position -> removePhone(complete, position));
    }

    /**
     * The binding is created here, before onViewCreated runs initView; onDestroyView sets it back
     * to null.
     */
    @Override
    public void onCreateView(Bundle saveInstance) {
        super.onCreateView(saveInstance);
        binding = QyLoginFragmentLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

    /**
     * Shows the spinner inside the login button and clears its label; on hide it fades the spinner
     * and restores the label after 250 ms so the two do not overlap.
     */
    private void showLoading(boolean show) {
        if(binding == null){
            return;
        }
        try {
            if (show) {
                binding.loading.smoothToShow();
                binding.login.setText("");
            } else {
                binding.loading.smoothToHide();
                Runnable runnable = () -> {
                    restoreLoginText();
                };
                binding.loading.postDelayed(runnable, 250);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes both suggestion dropdowns, clears their show flags and resets both arrows; nearly
     * every handler calls it first so no popup stays open over the next action.
     */
    private void dismissAutoCompleteView() {
        if (binding == null) {
            return;
        }
        try {
            if (mUserName.isPopupShowing()) {
                mUserName.dismissDropDown();
            }
            mUserName.isAvailableShow(false);
            mUserName.setPopupShownStatus(false);
            arrowImageView.setImageResource(R.drawable.qy_login_arrow_down);
            if (binding.etPhone.isPopupShowing()) {
                binding.etPhone.dismissDropDown();
            }
            binding.etPhone.isAvailableShow(false);
            binding.etPhone.setPopupShownStatus(false);
            binding.phoneArrow.setImageResource(R.drawable.qy_login_arrow_down);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissChooseLanguageLayout() {
    }

    /**
     * Builds a 300 ms animation that shifts the scroll container up by the logo's bottom edge plus
     * the container's top and hands the decision to adjustScroll through ScheduleProcess.observer.
     */
    private void pushKeyboard() {
        if(binding == null){
            return;
        }

        try {
            // Example: a logo bottom of 300 px and a container top of 100 px give a distance of
            // -400, so the form slides 400 px up.
            float distance = -((float) binding.circle.getBottom() + binding.scroll.getTop());

            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.scroll, View.TRANSLATION_Y, 0, distance).setDuration(300);

            ScheduleProcess.observer(() -> adjustScroll(animator, distance));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toggles the language menu: the selected state drives the menu background and shows the three
     * fixed language labels; deselecting hides them.
     */
    private void onChooseLanguageLayoutClicked(View view) {
        LinearLayout chooseLanguageLayout = binding.loginChooseLanguageLayout;
        chooseLanguageLayout.setSelected(!chooseLanguageLayout.isSelected());
        boolean selected = binding.loginChooseLanguageLayout.isSelected();
        updateChooseLanguageLayoutBg(selected);
        if (selected) {
            binding.loginChooseLanguageChineseTv.setVisibility(View.VISIBLE);
            binding.loginChooseLanguageEnTv.setVisibility(View.VISIBLE);
            binding.loginChooseLanguageJaTv.setVisibility(View.VISIBLE);
            binding.loginChooseLanguageChineseTv.setText("简体中文");
            binding.loginChooseLanguageEnTv.setText("English");
            binding.loginChooseLanguageJaTv.setText("日本語");
        } else {
            binding.loginChooseLanguageChineseTv.setVisibility(View.GONE);
            binding.loginChooseLanguageEnTv.setVisibility(View.GONE);
            binding.loginChooseLanguageJaTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each language option passes its display name, which updateCurrentLanguage matches against
     * the same fixed strings.
     */
    private void onChineseLanguageClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            updateCurrentLanguage("简体中文");
        }
    }

    private void onEnglishLanguageClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            updateCurrentLanguage("English");
        }
    }

    private void onJapaneseLanguageClicked(View view) {
        if (!FastClickUtil.isFastDoubleClick()) {
            updateCurrentLanguage("日本語");
        }
    }

    /**
     * Restyles the language menu for the open or closed state; the corner change is applied only
     * when the background is a GradientDrawable.
     */
    private void updateChooseLanguageLayoutBg(boolean selected) {
        if (binding.loginChooseLanguageLayout.getBackground() instanceof GradientDrawable) {
            // 上方两个角固定15dp，下方两个角展开时5dp、收起时15dp
            float[] radii = new float[8];
            // The top corners are always 15 dp; the bottom corners are 5 dp when the menu is open
            // and 15 dp when it is closed.
            int bottomRadiusDp = selected ? 5 : 15;
            int topRadius = ScreenUtils.dp2px(getContext(), 15);
            int bottomRadius = ScreenUtils.dp2px(getContext(), bottomRadiusDp);
            float top = topRadius;
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first four entries are the top corners and the last four the
            // bottom ones.
            radii[0] = top;
            radii[1] = top;
            radii[2] = top;
            radii[3] = top;
            float bottom = bottomRadius;
            radii[4] = bottom;
            radii[5] = bottom;
            radii[6] = bottom;
            radii[7] = bottom;
            // mutate() gives this view its own drawable state, so changing the color and corners
            // does not alter other views built from the same resource.
            GradientDrawable background = (GradientDrawable) binding.loginChooseLanguageLayout.getBackground().mutate();
            background.setColor(selected ? getResources().getColor(R.color.bg_second)
                    : getResources().getColor(R.color.all_transparent));
            background.setCornerRadii(radii);
            binding.loginChooseLanguageLayout.setBackground(background);
        }
        // The highlight behind the current-language row is shown only while the menu is open.
        if (selected) {
            Drawable currentBg = ContextCompat.getDrawable(getBaseActivity(),
                    R.drawable.qy_login_choose_language_current_bg);
            binding.loginChooseLanguageCurrentLayout.setBackground(currentBg);
        } else {
            binding.loginChooseLanguageCurrentLayout.setBackground(null);
        }
    }

    /**
     * Closes the menu, stores the language's index in the multi-language list, switches the app
     * locale, and rebuilds the screens if the locale actually changed.
     */
    private void updateCurrentLanguage(String language) {
        binding.loginChooseLanguageChineseTv.setVisibility(View.GONE);
        binding.loginChooseLanguageEnTv.setVisibility(View.GONE);
        binding.loginChooseLanguageJaTv.setVisibility(View.GONE);
        binding.loginChooseLanguageLayout.setSelected(false);
        updateChooseLanguageLayoutBg(false);
        // indexOf gives -1 for a name missing from the list; the fallback branch below stores 0
        // and uses Locale.CHINA for a name other than the three options.
        Cache.put("MultiLanguageSettingsKey", LanguageMetaDataUtils.getMultiLanguageData().indexOf(language));
        boolean changed;
        if ("简体中文".equals(language)) {
            changed = MultiLanguages.setAppLanguage(getBaseActivity(), Locale.CHINA);
        } else if ("English".equals(language)) {
            changed = MultiLanguages.setAppLanguage(getBaseActivity(), Locale.ENGLISH);
        } else if ("日本語".equals(language)) {
            changed = MultiLanguages.setAppLanguage(getBaseActivity(), Locale.JAPAN);
        } else {
            Cache.put("MultiLanguageSettingsKey", 0);
            changed = MultiLanguages.setAppLanguage(getBaseActivity(), Locale.CHINA);
        }
        binding.loginChooseLanguageCurrentNameTv.setText(language);
        // Nothing else happens when setAppLanguage reports no change. Otherwise Restring receives
        // the new locale and the locale config is requested, and the screens are rebuilt whether
        // that request succeeds or fails.
        if (changed) {
            getBaseActivity().showProgress(false);
            Locale locale = MultiLanguages.getAppLanguage();
            Restring.setLocale(locale);
            ApiServiceImpl.getLocaleConfig(locale, new AyResponseCallback<Boolean>() {
                @Override
                public void onFail(ApiException e) {
                    super.onFail(e);
                    reCreatePages();
                }

                @Override
                public void onSuccess(Boolean success) {
                    super.onSuccess(success);
                    reCreatePages();
                }
            });
        }
    }

    /**
     * Recreates the current activity through AppManager, then starts a fresh LoginActivity with a
     * fade transition and finishes the current one.
     */
    private void reCreatePages(boolean startLoginActivity) {
        if (startLoginActivity) {
            AppManager.getAppManager().recreateActivity(getBaseActivity());
            getBaseActivity().hideProgress();
            Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing back stack, so no screen built in the
            // old language stays behind the new login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getBaseActivity().overridePendingTransition(R.anim.qy_view_alpha_in, R.anim.qy_view_alpha_out);
            getBaseActivity().finishWithNoAnim();
        }
    }

    /**
     * Callbacks use this no-argument form, which always restarts the login activity.
     */
    private void reCreatePages() {
        reCreatePages(true);
    }
}
