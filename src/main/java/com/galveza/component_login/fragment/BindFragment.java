/*
 * Shows a password-login form that, once the login succeeds, binds a third-party account to the
 * signed-in user. newInstance packs the third-party values into arguments, onCreate copies them
 * into fields, and onCreateView inflates the binding and calls init to wire listeners, prefill the
 * last login name and enable the saved-account dropdown. Pressing the bind button runs readyLogin,
 * which calls loginV2 and then branches to second-step verification, a forced-upgrade page, or
 * loginUserInfo followed by caching and oathBind. Two flags, userNotEmpty and passwordNotEmpty,
 * decide whether the button is enabled. binding is set to null in onDestroyView, so late network
 * callbacks check it before touching views.
 */
package com.galveza.component_login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.CleanCacheUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.view.AYTitleLayout;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_login.R;
import com.galveza.component_login.databinding.QyLoginFragmentBindBinding;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.LoginCacheUtil;
import com.galveza.component_login.utils.TextWatcherImpl;
import com.galveza.component_login.view.AYAutoCompleteViewAdapter;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.org.OrgServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the delete button, bind button, both inputs and the blank root area through
 * onClick; other views use their own anonymous listeners.
 */
public class BindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "config" argument in onCreate and passed to the title layout in onCreateView;
     * it stays null when the fragment has no arguments.
     */
    private TitleConfig config;
    /**
     * Picks the icon and name in configIconAndName and is sent to oathBind; openid, nickname and
     * sign below are only forwarded to oathBind.
     */
    private String shareMediaType;
    private String openid;
    private String nickname;
    private String sign;
    /**
     * Filled only by configIconAndName when shareMediaType matches one of its four known values.
     */
    private String bindName;
    @DrawableRes
    private int bindIcon;

    private QyLoginFragmentBindBinding binding;

    /**
     * The bind button is enabled only while both flags are true; each text watcher updates its own
     * flag and then recomputes the button state.
     */
    private boolean userNotEmpty = false;
    private boolean passwordNotEmpty = false;

    private AYAutoCompleteViewAdapter mAyAutoCompleteViewAdapter;
    /**
     * Filled by LoginCacheUtil.setUpAccountData in init; its order matches loginStrList in
     * configAutoCompleteView, so a deletion removes the same index from both lists.
     */
    private final List<LoginCacheUtil.LoginCacheEntity> mLoginData = new ArrayList<>();

    /**
     * Fallback text used whenever the server gives no usable message.
     */
    public String loginFailedMsg = AppResourceUtils.getResourceString(R.string.qy_login_login_failed_try_later);
    public String updateAppMsg = AppResourceUtils.getResourceString(R.string.qy_resource_updata_app_new);

    /**
     * 配置自动填充
     */
    private void configAutoCompleteView() {
        //获取列表
        List<String> loginStrList = LoginCacheUtil.getCacheValue(mLoginData);

        //设置适配器
        mAyAutoCompleteViewAdapter = new AYAutoCompleteViewAdapter(getActivity(), loginStrList);
        // The adapter exists only when init found two or more saved accounts; with fewer, the
        // dropdown is never set up.
        binding.etUser.setAdapter(mAyAutoCompleteViewAdapter);
        binding.etUser.setDropDownVerticalOffset(4);

        //自动填充列表点击事件
        binding.etUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a saved account closes the dropdown only when the activity's
                // double-click check returns true; the delete button and the arrow use the same
                // guard.
                if (getBaseActivity().checkDoubleClick()) {
                    //隐藏自动填充控件
                    dismissAutoCompleteView();
                }
            }
        });

        // 自动填充删除事件
        mAyAutoCompleteViewAdapter.setOnItemDeleteListener(new AYAutoCompleteViewAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                //删除数据信息和登录缓存信息
                if (position != -1 && position < mLoginData.size()) {
                    // If the deleted entry is the remembered last login name, that key is removed
                    // so init will not prefill it next time; the comparison must run before the
                    // entry is removed from loginStrList.
                    String account = Cache.get("CacheKey_login_name", "");
                    if (!TextUtils.isEmpty(account) && account.equals(loginStrList.get(position))) {
                        Cache.delete("CacheKey_login_name");
                    }
                    //删除缓存
                    mLoginData.remove(position);
                    // Both lists lose the same index to stay aligned, and updateAccount then saves
                    // the shorter list.
                    loginStrList.remove(position);
                    //更新至本地
                    LoginCacheUtil.updateAccount(mLoginData);
                }

                // Adjusts the UI to the number of accounts left. With none, the saved list is
                // cleared and the arrow is hidden. With one, only the arrow is hidden, which
                // matches init's rule that the dropdown needs at least two. With more, the arrow
                // stays visible. Example: three accounts, delete index 0, two remain, so the else
                // branch runs.
                if (mLoginData.isEmpty()) {
                    //如果数据列表为空，清除SP存储
                    Cache.delete("CacheKey_login_account");
                    binding.rlArrow.setVisibility(View.GONE);
                    // Changes the existing layout params in place so the delete icon's container
                    // is pinned to its parent's right edge once the arrow is gone.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) binding.itvDelete.getParent()).getLayoutParams();
                    //把删除按钮向右靠
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    //隐藏自动填充
                    dismissAutoCompleteView();
                } else if (mLoginData.size() == 1) {
                    // The remembered name is replaced by the first remaining account only if the
                    // key still exists. Example: the remembered name is "a" and the list is [a,
                    // b]; deleting index 0 removes the key above, so contains is false here and no
                    // name is stored.
                    if (Cache.contains("CacheKey_login_name")) {
                        Cache.put("CacheKey_login_name", loginStrList.get(0));
                    }

                    binding.rlArrow.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) binding.itvDelete.getParent()).getLayoutParams();
                    //把删除按钮向右靠
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    if (Cache.contains("CacheKey_login_name")) {
                        Cache.put("CacheKey_login_name", loginStrList.get(0));
                    }
                }
                // Refreshes the dropdown after loginStrList has shrunk.
                mAyAutoCompleteViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Matches the type without regard to case against four values. An empty type shows the default
     * icon and returns before the notice text is changed.
     */
    private void configIconAndName(String type) {
        if (TextUtils.isEmpty(type)) {
            binding.authIcon.setImageResource(R.drawable.qy_login_icon_galveza_bind);
            return;
        }

        if (type.equalsIgnoreCase("Dingding")) {
            bindName = AppResourceUtils.getResourceString(R.string.qy_resource_dingding);
            bindIcon = R.drawable.qy_login_icon_dingding_bind;
        } else if (type.equalsIgnoreCase("QQ")) {
            bindName = "QQ";
            bindIcon = R.drawable.qy_login_icon_qq_bind;
        } else if (type.equalsIgnoreCase("Wechat")) {
            bindName = AppResourceUtils.getResourceString(R.string.qy_resource_wechat);
            bindIcon = R.drawable.qy_login_icon_weixin_bind;
        } else if (type.equalsIgnoreCase("SinaWeibo")) {
            bindName = AppResourceUtils.getResourceString(R.string.qy_resource_sina);
            bindIcon = R.drawable.qy_login_icon_weibo_bind;
        }

        // The notice template is filled with bindName, producing the prompt that names the
        // third-party service.
        binding.authIcon.setImageResource(bindIcon);
        String notice = AppResourceUtils.getResourceString(R.string.qy_login_bindLogin);
        binding.tvNotice.setText(String.format(notice, bindName));
    }

    /**
     * 隐藏自动填充控件
     */
    private void dismissAutoCompleteView() {
        // Rotates the arrow back only if the popup was actually showing, so an already closed
        // dropdown does not spin. Both flags are then cleared either way, undoing what the arrow
        // click sets before showDropDown.
        if (binding.etUser.isPopupShowing()) {
            binding.etUser.dismissDropDown();
            rotateArrow(false);
        }
        binding.etUser.isAvailableShow(false);
        binding.etUser.setPopupShownStatus(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The delete button closes the dropdown, clears the user name and moves focus back to that
        // field; clearing the text also runs the user watcher, which disables the bind button.
        if (id == R.id.rl_delete) {
            if (getBaseActivity().checkDoubleClick()) {
                //清空输入框的内容
                dismissAutoCompleteView();
                binding.etUser.setText("");
                binding.etUser.requestFocus();
            }
        } else if (id == R.id.bt_bind_login) {
            // Repeated fast taps are ignored so that only one login request starts.
            if (!FastClickUtil.isFastDoubleClick()) {
                readyLogin();
            }
        }
        // Runs after every branch, so a tap on the root area, either input or any handled button
        // closes the dropdown.
        dismissAutoCompleteView();
    }

    /**
     * The animation always runs from 0 to 180 degrees; the listener gets the open flag and both
     * angles, so the final resting angle can be set when the animation ends.
     */
    public void rotateArrow(boolean open) {
        final int rotationWhenOpen = 180;
        final int rotationWhenClosed = 0;
        RotateAnimation animation = new RotateAnimation(rotationWhenClosed, rotationWhenOpen,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        // The arrow turns over 200 ms.
        animation.setDuration(200);
        ArrowAnimationListener arrowAnimationListener = new ArrowAnimationListener(this, open, rotationWhenOpen, rotationWhenClosed);
        animation.setAnimationListener(arrowAnimationListener);
        binding.ivArrowDown.startAnimation(animation);
    }

    /**
     * Called when the arrow animation finishes and hands the work to setArrowRotation.
     */
    public void  onArrowAnimationEnd(boolean open, int rotationWhenOpen, int rotationWhenClosed, Animation animation) {
        setArrowRotation(open, rotationWhenOpen, rotationWhenClosed, animation);
    }

    /**
     * A view animation does not change the view's rotation property, so the end angle is set here.
     * Otherwise the arrow would jump back once the animation is over.
     */
    private void setArrowRotation(boolean open, int rotationWhenOpen, int rotationWhenClosed, Animation animation) {
        //Set the arrow to the end of the animation
        float endRotation = open ? rotationWhenOpen : rotationWhenClosed;
        binding.ivArrowDown.setRotation(endRotation);
    }

    private void init() {
        // Joins the two strings and covers only the clause with the clickable span. Example: if
        // agree has 5 characters and the clause has 8, the span covers indexes 5 to 13.
        String agree = AppResourceUtils.getResourceString(R.string.qy_login_agree);
        String privateClause = AppResourceUtils.getResourceString(R.string.qy_login_user_agreement_with_symbol);
        String text = agree + privateClause;
        int start = agree.length();
        int end = privateClause.length() + start;

        SpannableString spannableString = new SpannableString(text);
        NoLineClickSpan noLineClickSpan = new NoLineClickSpan(spannableString.toString(), "", 3);
        noLineClickSpan.setLineClick(new NoLineClickSpan.NoLineClickInterface() {
            @Override
            public void nolineClick(String url, String text, int messagetype) {
                // Opens the privacy page with the user-agreement title and the "useragreement"
                // key, ignoring fast repeat taps.
                if (!FastClickUtil.isFastDoubleClick()) {
                    String title = AppResourceUtils.getResourceString(R.string.qy_resource_user_agreement);
                    AyPrivateServiceUtil.navigatePrivacyPage(title, "useragreement");
                }
            }
        });

        spannableString.setSpan(noLineClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A link movement method lets the TextView send taps to the span.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(spannableString);

        //将登录按钮设置为默认不可用
        binding.btBindLogin.setEnabled(false);

        //添加监听
        binding.etUser.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty user name counts. The delete icon is INVISIBLE rather than GONE
                // when empty, so the layout keeps its place.
                userNotEmpty = !TextUtils.isEmpty(s.toString());
                binding.btBindLogin.setEnabled(userNotEmpty && passwordNotEmpty);

                if (!TextUtils.isEmpty(s.toString())) {
                    binding.itvDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.itvDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        //添加监听
        binding.etPassword.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // The password must have at least six characters: "12345" keeps the button
                // disabled and "123456" enables it once a user name is also present.
                passwordNotEmpty = !TextUtils.isEmpty(s.toString()) && s.toString().length() >= 6;
                binding.btBindLogin.setEnabled(userNotEmpty && passwordNotEmpty);
            }
        });

        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action goes through the button's click handler, so it gets
                // the same fast-click guard and readyLogin path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.btBindLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        // Loads the saved accounts before the check below decides whether to show the dropdown
        // arrow.
        LoginCacheUtil.setUpAccountData(mLoginData);


        // With zero or one saved account there is nothing to choose from, so the arrow is hidden
        // and the delete icon's container is moved to the right edge.
        if (mLoginData.isEmpty() || mLoginData.size() < 2) {
            binding.rlArrow.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((RelativeLayout) binding.itvDelete.getParent()).getLayoutParams();
            //把删除按钮向右靠
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            binding.rlArrow.setVisibility(View.VISIBLE);
            configAutoCompleteView();
        }

        // Taps on the inputs go to onClick, where they match no id and only close the dropdown.
        binding.etUser.setOnClickListener(this);
        binding.etPassword.setOnClickListener(this);

        binding.btBindLogin.setOnClickListener(this);

        // Toggles the dropdown. Opening sets the two show flags before showDropDown, and the arrow
        // turns according to whether the popup actually opened.
        binding.rlArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getBaseActivity().checkDoubleClick()) {
                    if (!binding.etUser.isPopupShowing()) {
                        binding.etUser.isAvailableShow(true);
                        binding.etUser.setPopupShownStatus(true);
                        binding.etUser.showDropDown();

                        //箭头旋转
                        rotateArrow(binding.etUser.isPopupShowing());
                    } else {
                        dismissAutoCompleteView();
                    }
                }
            }
        });

        binding.ayTitle.setOnViewClickListener(new AYTitleLayout.OnViewClickListener() {
            @Override
            public void onClick(View view, String type) {
                // The title layout reports clicks as a type string, and only the localized "go
                // back" text closes the activity.
                if (AppResourceUtils.getResourceString(R.string.qy_resource_go_back).equals(type)) {
                    getBaseActivity().finish();
                }
            }
        });

        //清除按钮的点击事件
        binding.rlDelete.setOnClickListener(this);
        //空白处默认处理
        binding.getRoot().setOnClickListener(this);

        binding.etUser.setNeedAutoFill(false);
        binding.etPassword.setNeedAutoFill(false);

        //将上次登录的信息填充到界面
        String lastTimeLoginName = Cache.get("CacheKey_login_name", "");
        // Prefills the last login name, which also runs the user watcher, and puts the cursor at
        // the end; with no saved name the empty default leaves the field blank.
        binding.etUser.setText(lastTimeLoginName);
        binding.etUser.setSelection(lastTimeLoginName.length());
        binding.etUser.requestFocus();
        if (!TextUtils.isEmpty(lastTimeLoginName)) {
            binding.itvDelete.setVisibility(View.VISIBLE);
        }

        // Runs last, after the views exist; shareMediaType was already read in onCreate.
        configIconAndName(shareMediaType);
    }

    /**
     * Undoes a partial login: hides progress, clears the share and org caches, shows the message
     * and re-enables the button if the view still exists.
     */
    private void loginFail(String message) {
        getBaseActivity().hideProgress();
        CleanCacheUtil.clearShareCache(getBaseActivity());
        OrgServiceUtil.getOrgStructureService().cleanCacheOrg();
        showToast(message);
        if (binding != null) {
            binding.btBindLogin.setEnabled(true);
        }
    }

    /**
     * The keys written here are the same ones onCreate reads back.
     */
    public static BindFragment newInstance(TitleConfig config, int operationType, String shareMediaType, String openid, String nickname, String sign) {

        BindFragment fragment = new BindFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("config", config);
        bundle.putInt("operationType", operationType);
        bundle.putString("shareMediaType", shareMediaType);
        bundle.putString("openid", openid);
        bundle.putString("nickname", nickname);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Checks for empty fields again because the button can also be triggered from the keyboard. It
     * disables the button and shows progress before the asynchronous login.
     */
    private void readyLogin() {
        String userName = binding.etUser.getText().toString();
        String password = binding.etPassword.getText().toString();
        String userNameError = AppResourceUtils.getResourceString(R.string.qy_login_username_cannot_be_empty);
        String passwordError = AppResourceUtils.getResourceString(R.string.qy_login_password_cannot_be_empty);

        if (TextUtils.isEmpty(userName)) {
            //当用户名为空的时候提醒用户
            ToastUtil.getInstance().showToast(userNameError, ToastUtil.TOAST_TYPE.WARNING);
            return;
        } else if (TextUtils.isEmpty(password)) {
            //提醒用户密码不能为空
            ToastUtil.getInstance().showToast(passwordError, ToastUtil.TOAST_TYPE.WARNING);
            return;
        }

        //进行登录操作，将登录按钮设置为不可用
        binding.btBindLogin.setEnabled(false);

        //弹出进度条提示用户
        getBaseActivity().showProgress();

        // The login result decides what happens next: a network failure goes to loginFail with the
        // exception's message, and a response is checked field by field.
        LoginServieImpl.loginV2(userName, password, "pwd", "RSA", new AyResponseCallback<JSONObject>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                loginFail(e.message);
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                //数据判空
                if (response == null) {
                    loginFail(loginFailedMsg);
                    return;
                }

                //请求结果
                int status = response.getIntValue("status");
                int code = response.getIntValue("code");
                String msg = response.getString("msg");

                // Success needs both status 200 and code 1000000; either value alone is not
                // enough.
                if (status == 200 && code == 1000000) {
                    //用户名和密码校验成功，请求用户信息
                    JSONObject resultJson = response.getJSONObject("result");
                    if (resultJson != null) {
                        // When second-step verification is needed, the bind is not done here. The
                        // user id, or the typed name if the id is empty, goes to the verification
                        // route with request code 768.
                        if (resultJson.getBoolean("needVerifyTwo")) {
                            getBaseActivity().hideProgress();
                            //跳转到二次安全验证
                            String oaothCode = resultJson.getString("oauthCode");
                            String loginId = resultJson.getString("userId");

                            if (TextUtils.isEmpty(loginId)) {
                                loginId = userName;
                            }

                            ARouter.getInstance().build("/login/vertification")
                                    .withString("loginId", loginId)
                                    .withString("oauthCode", oaothCode)
                                    .navigation(getBaseActivity(), 768);
                        } else {
                            // Without verification, the user profile is fetched next, and its
                            // success leads on to oathBind.
                            LoginServieImpl.loginUserInfo(new AyResponseCallback<JSONObject>() {
                                @Override
                                public void onFail(ApiException e) {
                                    super.onFail(e);
                                    loginFail(loginFailedMsg);
                                }

                                @Override
                                public void onSuccess(JSONObject response) {
                                    super.onSuccess(response);
                                    getBaseActivity().hideProgress();

                                    if (response != null) {
                                        // A missing or unparsable result falls through to the
                                        // server's msg, or to the fallback text.
                                        User user = response.getObject("result", User.class);
                                        if (user != null) {
                                            user.setLoginName(userName);

                                            //缓存登录账号
                                            Cache.put("CacheKey_login_name", userName);
                                            Cache.put("CacheKey_login_double_check_status", true);
                                            Cache.put("CacheKey_USER", user);
                                            Cache.put("CacheKey_USER_ID", user.getUserId());
                                            Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
                                            Cache.put("CacheKey_login_userid", user.getUserId());

                                            //缓存登录账号
                                            LoginCacheUtil.cacheAccount(userName);
                                            oathBind();

                                        } else {
                                            String errorMsg = response.getString("msg");
                                            loginFail(TextUtils.isEmpty(errorMsg) ? loginFailedMsg : response.getString("msg"));
                                        }
                                    } else {
                                        loginFail(loginFailedMsg);
                                    }
                                }
                            });
                        }
                    } else {
                        // A success status without a result object is treated as a failure.
                        String errorMsg = response.getString("msg");
                        loginFail(TextUtils.isEmpty(errorMsg) ? loginFailedMsg : response.getString("msg"));
                    }
                } else if (status == 2101) {
                    // Status 2101 opens the forced-upgrade page with the server message or the
                    // default upgrade text.
                    ARouter.getInstance().build("/anyuan_android/AppForcedUpgradeActivity").withString("app_forced_upgrade_msg", TextUtils.isEmpty(msg) ? updateAppMsg :
                            msg).navigation();
                } else {
                    loginFail(TextUtils.isEmpty(msg) ? loginFailedMsg : msg);
                }
            }
        });
    }

    /**
     * Shows progress again because loginUserInfo already hid it. Either outcome re-enables the
     * button if the view still exists, hides progress and closes the activities that AppManager
     * tracks. A failure also shows an error toast.
     */
    public void oathBind() {
        getBaseActivity().showProgress();
        LoginServiceUtil.getLoginService().oathBind(shareMediaType, openid, nickname, sign)
                .subscribe(new AyResponseCallback<String>() {
                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        getBaseActivity().hideProgress();
                        if (binding != null) {
                            binding.btBindLogin.setEnabled(true);
                        }
                        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);

                        AppManager.getAppManager().finishAllActivity();
                        getArguments();
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (binding != null) {
                            binding.btBindLogin.setEnabled(true);
                        }
                        getBaseActivity().hideProgress();

                        AppManager.getAppManager().finishAllActivity();
                        getArguments();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so configIconAndName shows the default icon.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        config = getArguments().getParcelable("config");
        shareMediaType = getArguments().getString("shareMediaType");
        openid = getArguments().getString("openid");
        nickname = getArguments().getString("nickname");
        sign = getArguments().getString("sign");
    }

    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The binding must exist before the title is rendered and before init wires the views.
        binding = QyLoginFragmentBindBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ayTitle.renderingLayout(config);
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that late callbacks skip view updates once the view is gone.
        binding = null;
    }

}
