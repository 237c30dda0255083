/*
 * Second-step login screen that checks an SMS code. On creation it reads the oauthCode, loginId
 * and loginName extras, starts a 60-second resend countdown, requests a code for loginId, and
 * registers an observer on the SMS provider whose handler fills the code box. Each edit of the
 * code box is checked by SmsCodeVerifyUtil. A passing code is sent with oauthCode to verifyTwo,
 * and a non-null reply leads to loginUserInfo, whose User is written to Cache before the activity
 * finishes with RESULT_OK. Every back path finishes with RESULT_CANCELED.
 */
package com.galveza.component_login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ThemeUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.kenny.separatededittext.SeparatedEditText;
import com.galveza.component_login.databinding.QyLoginActivityVertificationBinding;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginCacheUtil;
import com.galveza.component_login.utils.SMSContentObserver;
import com.galveza.component_login.utils.SmsCodeVerifyUtil;

/**
 * 请求验证码时验证信息匹配
 */
@Route(path = "/login/vertification")
public class VertificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fallback toast for the user-info step, used when its reply is null or has no user and no
     * msg. It is resolved once, when the activity is constructed.
     */
    public String loginFailedMsg = AppResourceUtils.getResourceString(R.string.qy_login_login_failed_try_later);
    // 收到短信验证码后自动填入
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 0x33 are handled. The handler is given to
            // SMSContentObserver in onCreate and is bound to the main looper, so the views can be
            // touched here. Setting the text fires the TextWatcher from register, which starts
            // verification when the code passes the format check.
            if (msg.what == 0x33) {
                vCodeInput.setText(msg.obj.toString());
                // This runs after setText, so the confirm button stays enabled even if the
                // TextWatcher has just disabled it.
                sendCode.setEnabled(true);
            }
        }
    };

    // 输入验证码编辑框
    private SeparatedEditText vCodeInput;
    
    // 计时器
    private CountDownTimer counTimer;

    /**
     * Resend label that shows the countdown while ticking. It is clickable only after the
     * countdown ends or a send fails, and its clicks go to onClick.
     */
    private TextView timeCountView;

    /**
     * Confirm button. It is enabled while the typed code passes SmsCodeVerifyUtil, and a click
     * verifies any non-empty code.
     */
    private TextView sendCode;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SMSContentObserver smsContentObserver;
    
    /**
     * Comes from the launching intent. It is the token sent with the code to verifyTwo; loginId is
     * not sent there.
     */
    private String oauthCode;

    /**
     * Intent extra. The code request and both verification paths stop with a toast when it is
     * empty.
     */
    private String loginId;

    /**
     * Optional intent extra. When non-empty it overrides the returned user's login name and is
     * cached as the account.
     */
    private String loginName;

    private QyLoginActivityVertificationBinding binding;

    private void goBack(View view) {
        this.onBackPressed();
    }

    /**
     * Builds the timer but does not start it: 60 000 ms, ticking every 1000 ms. It must be built
     * before counTimer.start() is called, as onCreate does, and the fail path of getVeritifyCode
     * rebuilds it.
     */
    private void configCountDownTimer() {
        counTimer = new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String loginResend = AppResourceUtils.getResourceString(R.string.qy_login_resend);
                // Whole seconds left, by integer division: 45 200 ms shows 45, formatted into the
                // resend string.
                timeCountView.setText(String.format(loginResend, (millisUntilFinished / 1000)));
                // Keeps the label unclickable for the whole countdown, so no second request can
                // start from it.
                timeCountView.setClickable(false);
                timeCountView.setTextColor(getResources().getColor(R.color.qy_login_vertification_time_count));
            }

            @Override
            public void onFinish() {
                String qyResourceAgainGet = AppResourceUtils.getResourceString(R.string.qy_resource_again_get);
                timeCountView.setText(qyResourceAgainGet);
                timeCountView.setClickable(true);
                timeCountView.setTextColor(getResources().getColor(R.color.theme_value));
            }
        };
    }

    /**
     * 发送短信验证码
     */
    private void getVeritifyCode() {
        // 没有loginId时提示
        if(TextUtils.isEmpty(loginId)) {
            String qyLoginGetUserinfoFailedTryLater = AppResourceUtils.getResourceString(R.string.qy_login_get_userinfo_failed_try_later);
            ToastUtil.getInstance().showShortToast(qyLoginGetUserinfoFailedTryLater);
            return;
        }
        // The caller has already started the countdown. On failure the timer is cancelled and
        // replaced with a fresh, unstarted one so the next click can start it again. The label is
        // reset at once instead of waiting for onFinish.
        LoginServieImpl.getVertifyCode(loginId,new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                showToast(e.message);
                counTimer.cancel();
                counTimer = null;
                configCountDownTimer();
                String qyResourceAgainGet = AppResourceUtils.getResourceString(R.string.qy_resource_again_get);
                timeCountView.setText(qyResourceAgainGet);
                timeCountView.setClickable(true);
                timeCountView.setTextColor(Color. parseColor("#4680ff"));
            }

            @Override
            public void onSuccess(String result) {
                // The success body string is shown as a toast without change.
                showToast(result);
                timeCountView.requestFocus();
            }
        });
    }


    /**
     * Must run after binding is inflated and before register, which attaches listeners to these
     * views.
     */
    private void initView() {
        vCodeInput = binding.activityVertificationCodeEdit;
        timeCountView = binding.activityVertificationTime;
        sendCode = binding.activityVertificationSendcode;
    }

    private void register() {
        timeCountView.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        vCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including text set by the SMS handler. A passing code both
                // enables the button and starts verification, so no tap is needed.
                boolean enable = SmsCodeVerifyUtil.codeRegexLimit(s.toString());
                sendCode.setEnabled(enable);
                if(enable) {
                    vCodeVeritify();
                }
            }
        });
    }

    /**
     * Chains two requests: verifyTwo with the typed code and oauthCode, then loginUserInfo if the
     * reply is non-null. The progress shown here is hidden on every end path, so it stays up
     * across both requests.
     */
    private void vCodeVeritify() {
        if(TextUtils.isEmpty(loginId)) {
            String qyLoginGetUserinfoFailedTryLater = AppResourceUtils.getResourceString(R.string.qy_login_get_userinfo_failed_try_later);
            ToastUtil.getInstance().showShortToast(qyLoginGetUserinfoFailedTryLater);
            return;
        }
        showProgress();
        LoginServieImpl.verifyTwo(vCodeInput.getText().toString(), oauthCode,new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                hideProgress();
                showToast(e.message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A null verifyTwo reply counts as a wrong code. Apart from this null check, the
                // reply's contents are never read.
                if (jsonObject == null) {
                    hideProgress();
                    String verificationCodeFailed = AppResourceUtils.getResourceString(R.string.qy_login_verification_code_failed);
                    showToast(verificationCodeFailed);
                    return;
                }

                LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
                    @Override
                    public void onFail(ApiException e) {
                        hideProgress();
                        showToast(e.message);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        hideProgress();
                        if (result == null){
                            showToast(loginFailedMsg);
                        } else {
                            // fastjson maps the reply's result field onto User. A missing field
                            // gives null, which falls to the msg branch.
                            User user = result.getObject("result", User.class);
                            if (user != null) {
                                // If loginName is "abc", it replaces the name the server returned,
                                // so the account cached below is also "abc".
                                if(!TextUtils.isEmpty(loginName)) {
                                    user.setLoginName(loginName);
                                    Cache.put("CacheKey_login_name", loginName);
                                }
                                // All cache writes happen before setResult and finish, so they are
                                // already stored when the launching screen receives RESULT_OK.
                                Cache.put("CacheKey_login_double_check_status",true);
                                Cache.put("CacheKey_USER",user);
                                Cache.put("CacheKey_USER_ID", user.getUserId());
                                Cache.put("CacheKey_USER_ENT_ID",user.getEntId());
                                Cache.put("CacheKey_login_userid",user.getUserId());
                                if(!TextUtils.isEmpty(loginName)) {
                                    LoginCacheUtil.cacheAccount(user.getLoginName());
                                }
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Shows the server's msg, or loginFailedMsg when msg is empty or
                                // missing.
                                showToast(TextUtils.isEmpty(result.getString("msg")) ? loginFailedMsg: result.getString("msg"));
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void configStatusBar() {
        // The status bar gets dark text only in day mode. Both system bars take bg_main, and
        // keyboardEnable lets the layout adjust for the soft keyboard.
        boolean isNightMode = ThemeUtil.isAppNightMode(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(!isNightMode)
                .statusBarColorInt(getResources().getColor(R.color.bg_main))
                .keyboardEnable(true)
                .navigationBarColorInt(getResources().getColor(R.color.bg_main))
                .init();
    }

    @Override
    public boolean isNeedLoadUserInfo() {
        return false;
    }

    @Override
    public boolean hideHeadView() {
        // Hides the base header; binding.back supplies the back control instead.
        return true;
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED marks the second check as not completed. goBack and Back end the same
        // way.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Resend: restart the 60-second countdown, then request a new code.
        if (i == R.id.activity_vertification_time) {
            counTimer.start();
            getVeritifyCode();

        } else if (i == R.id.activity_vertification_sendcode) {
            // A manual tap verifies any non-empty code, skipping the format check that the
            // TextWatcher applies.
            if (!TextUtils.isEmpty(vCodeInput.getText().toString())) {
                vCodeVeritify();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = QyLoginActivityVertificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The extras are read before any request runs, because getVeritifyCode and vCodeVeritify
        // depend on loginId and oauthCode.
        oauthCode = getIntent().getStringExtra("oauthCode");
        loginId = getIntent().getStringExtra("loginId");
        loginName = getIntent().getStringExtra("loginName");
        binding.back.setOnClickListener(this::goBack);
        smsContentObserver = new SMSContentObserver(this,handler);
        // A failed registration is only logged; the code can still be typed by hand.
        try {
            this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: views before listeners, the timer built before it is started, and the
        // first code request right after the countdown begins.
        initView();
        register();
        configCountDownTimer();
        counTimer.start();
        getVeritifyCode();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration is attempted even if registration failed, and any exception is logged.
        try {
            this.getContentResolver().unregisterContentObserver(smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Back() {
        // BaseActivity hook that ends the same way as onBackPressed.
        setResult(RESULT_CANCELED);
        finish();
    }
}
