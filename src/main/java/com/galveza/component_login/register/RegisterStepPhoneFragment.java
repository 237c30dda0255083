/*
 * Runs the phone step of registration. The user enters a phone number, requests an SMS code and
 * types it in, then gives either an invite code or a company name, and each value is checked by a
 * server call. Three flags, one per check, are set by the callbacks, and together they gate the
 * next button. A one-minute resend countdown is driven by a static timestamp and refreshed once a
 * second while the fragment is visible. Verified values are copied into the hosting
 * RegisterActivity, and a final company lookup fetches an id and moves the activity to the info
 * step.
 */
package com.galveza.component_login.register;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseFragment;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.network.HttpResponse;
import com.galveza.component_login.R;
import com.galveza.component_login.RegisterActivity;
import com.galveza.component_login.databinding.QyLoginFragmentRegisterStepPhoneBinding;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.component_login.utils.DelectIconStateChangeUtil;
import com.galveza.component_login.utils.SMSContentObserver;
import com.galveza.component_login.utils.TextWatcherImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class RegisterStepPhoneFragment extends BaseFragment implements ProgressDialogCallBack {



    public QyLoginFragmentRegisterStepPhoneBinding binding;

    /**
     * 手机号
     */
    private String phoneNumber = "";
    /**
     * 验证码
     */
    private String codeNumber = "";
    /**
     * 是否处于获取验证码倒计时中
     */
    private boolean isSmsCodeLoading = false;
    /**
     * 邀请码，企业名
     */
    private String entName = "";
    /**
     * Read from the invite field on each check and cleared when the server rejects it.
     */
    private String inviteCode = "";
    /**
     * Mirrors the invite switch; it decides which warning line is shown and whether a successful
     * company check leaves the company warning visible.
     */
    private boolean hasInviteCode = false;

    /**
     * Set by either the company-name check or the invite-code check, whichever finished last; it
     * is one of the three flags the next button needs.
     */
    private boolean inviteCodeOrEntNameVerified = false;
    /**
     * Becomes true only after an SMS code has been sent successfully for the current number.
     */
    private boolean phoneNumberVerified = false;
    /**
     * Becomes true only when the server accepts the typed code.
     */
    private boolean codeNumberVerified = false;
    /**
     * Holds the code that last passed, so checkSmsCode can skip a repeat request for the same
     * value.
     */
    private String lastVerifiedCode = "";

    /**
     * 时间戳
     */
    private static long actionTime = 0;
    private SMSContentObserver smsContentObserver;

    /**
     * Runs on the main looper, so messages posted by the SMS observer update the code field on the
     * UI thread; a message is ignored once the view is gone.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg){
            if (msg.what == 51){//短信到达后自动填入验证码
                if (binding != null) {
                    binding.codeEdit.setText(msg.obj.toString());
                    binding.codeEdit.setSelection(msg.obj.toString().length());
                }
            }
        }
    };


    public static RegisterStepPhoneFragment getInstance() {
        return new RegisterStepPhoneFragment();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }

    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        binding = QyLoginFragmentRegisterStepPhoneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The observer receives this fragment and the handler, and it is registered with the
        // content resolver only between onResume and onPause.
        smsContentObserver = new SMSContentObserver(this, handler);

        // Stays disabled until an 11-character phone number is present (see
        // updateGetCodeButtonState).
        binding.getCodeBtn.setEnabled(false);

        binding.phoneEdit.setDeleteView(binding.phoneDelete);


        binding.phoneEdit.addTextChangedListener(new PhoneStepTextWatcher(this));

        binding.codeEdit.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // A check fires only at exactly six characters and only after a code was
                // requested, because phoneNumber is set in onGetCodeClick.
                if (s.length() == 6 && !TextUtils.isEmpty(phoneNumber)) {
                    codeNumber = s.toString().trim();
                    checkSmsCode();

                }
                binding.codeDelete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Longer input, such as a pasted eight-digit string, is cut to its first six
                // characters with the cursor at the end. That change re-enters the watcher with
                // length 6.
                if (s.length() > 6) {
                    binding.codeEdit.setText(s.subSequence(0, 6));
                    binding.codeEdit.setSelection(6);
                }
            }
        });

        binding.codeEdit.setOnFocusChangeListener((v, hasFocus) -> onCodeFocusChanged(v, hasFocus));


        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.phoneEdit, binding.phoneDelete);
        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.codeEdit, binding.codeDelete);

        binding.phoneDelete.setOnClickListener(v -> onPhoneDeleteClick(v));
        binding.codeDelete.setOnClickListener(v -> onCodeDeleteClick(v));
        binding.getCodeBtn.setOnClickListener(v -> onGetCodeClick(v));
        binding.nextBtn.setOnClickListener(v -> onNextClick(v));
        binding.inviteDelete.setOnClickListener(v -> onInviteDeleteClick(v));

        DelectIconStateChangeUtil.changeDeleteIconStateWithFocus(binding.inviteCodeEdit, binding.inviteDelete);
        binding.companyEdit.addTextChangedListener(new TextWatcherImpl() {
            public final Handler handler = new Handler(Looper.getMainLooper());
            public final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    checkEntNameDelayed();
                }
            };

            private void checkEntNameDelayed() {
                checkEntName();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 3) {
                    // Removing any pending run before posting means several edits queued before
                    // the handler runs lead to one company check. Names of three characters or
                    // fewer are never checked.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                }
            }
        });

        binding.inviteCodeEdit.addTextChangedListener(new TextWatcherImpl() {
            public final Handler handler = new Handler(Looper.getMainLooper());
            public final Runnable runnable = () -> checkCodeByICodeDelayed();

            private void checkCodeByICodeDelayed() {
                checkCodeByICode();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 3) {
                    // Uses the same coalescing as the company field, so an invite code is checked
                    // only once it is longer than three characters.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                }
                if (s.toString().length() > 0) {
                    binding.inviteDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.inviteDelete.setVisibility(View.GONE);
                }
            }
        });

        binding.inviteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onInviteSwitchChanged(buttonView, isChecked));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; a failure is only printed.
        try {
            getBaseActivity().getContentResolver()
                    .unregisterContentObserver(smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarts the countdown display, since the static timestamp may still be inside its
            // 60 seconds when the fragment returns.
            checkTime();
            getBaseActivity().getContentResolver()
                    .registerContentObserver(Uri.parse("content://sms/")
                            , true, smsContentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCodeFocusChanged(View v, boolean hasFocus) {
        // The delete icon shows only while the field has focus and a code has already been
        // captured.
        if (hasFocus && !TextUtils.isEmpty(codeNumber)) {
            binding.codeDelete.setVisibility(View.VISIBLE);
        } else {
            binding.codeDelete.setVisibility(View.GONE);
        }

        // Leaving the field with a captured code triggers a check, and checkSmsCode drops it if
        // that same code already passed.
        if (!TextUtils.isEmpty(codeNumber) && !TextUtils.isEmpty(phoneNumber)
                && !hasFocus) {
            checkSmsCode();
        }
    }

    private void onPhoneDeleteClick(View v) {
        binding.phoneEdit.setText("");
    }

    private void onCodeDeleteClick(View v) {
        binding.codeEdit.setText("");
    }

    private void onGetCodeClick(View v) {
        // The number read here is the one every later server call sends.
        phoneNumber = binding.phoneEdit.getPhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        getSmsCode();
    }

    private void onNextClick(View v) {
        // Does nothing until all three checks pass. Even then, checkEntNameAndGetEntId returns
        // early if no company name has been set.
        if (!phoneNumberVerified || !codeNumberVerified || !inviteCodeOrEntNameVerified) {
            return;
        }
        checkEntNameAndGetEntId(entName);
    }

    private void responseSubmitState() {
        // Recomputed after each successful code, company or invite check.
        binding.nextBtn.setEnabled(phoneNumberVerified && codeNumberVerified && inviteCodeOrEntNameVerified);
    }

    private void onInviteDeleteClick(View v) {
        binding.inviteCodeEdit.setText("");
        binding.companyText.setVisibility(View.GONE);
        binding.jobText.setVisibility(View.GONE);
    }

    private void onInviteSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        hasInviteCode = isChecked;
        binding.hasInviteLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // The two layouts are always opposite: the invite input shows when the switch is on, the
        // company input when it is off.
        binding.noInviteLayout.setVisibility(hasInviteCode ? View.GONE : View.VISIBLE);

        if (hasInviteCode) {
            binding.companyWarning.setVisibility(View.GONE);
            binding.inviteCodeWarning.setVisibility(View.VISIBLE);
        } else {
            binding.companyWarning.setVisibility(View.VISIBLE);
            binding.inviteCodeWarning.setVisibility(View.GONE);
        }
        // Clears both warning texts so a message from the other mode does not carry over.
        binding.companyWarning.setText("");
        binding.inviteCodeWarning.setText("");
    }

    public void setNormalInfo(TextView textView, String info) {
        textView.setText(info);
        textView.setTextColor(getResources().getColor(R.color.qy_login_register_warn_normal, null));
    }

    public void setWarningInfo(TextView textView, String info) {
        textView.setText(info);
        textView.setTextColor(getResources().getColor(R.color.qy_login_register_warn, null));
    }

    /**
     * 获取短信
     */
    private void getSmsCode() {
        showProgressDialog();
        // Cleared before the request so a failed send leaves the phone unverified.
        phoneNumberVerified = false;
        LoginServieImpl.getSmsCode(phoneNumber, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                hideProgressDialog();
                if (binding == null) {
                    return;
                }
                setWarningInfo(binding.phoneWarning, e.message);
                phoneNumberVerified = false;
            }

            @Override
            public void onSuccess(String s) {
                hideProgressDialog();
                // The timestamp is recorded before the binding check, so the countdown still
                // applies if the view is gone when the reply arrives.
                actionTime = System.currentTimeMillis();
                if (binding == null) {
                    return;
                }

                binding.codeEdit.requestFocus();
                String hintFormat = AppResourceUtils.getResourceString(R.string.qy_login_has_send_sms_code);
                setNormalInfo(binding.phoneWarning, String.format(hintFormat, phoneNumber));
                String requestStr = AppResourceUtils.getResourceString(R.string.qy_login_request_60);
                // The button shows the full-minute text at once, and checkTime then takes over
                // with per-second updates.
                binding.getCodeBtn.setText(requestStr);
                binding.getCodeBtn.setEnabled(false);
                checkTime();
                phoneNumberVerified = true;
            }
        });
    }

    /**
     * 验证验证码
     */
    private void checkSmsCode() {
        // Skips a second request when the same code already passed, as happens when focus leaves
        // the field after the six-character auto-check.
        if (codeNumberVerified && Objects.equals(codeNumber, lastVerifiedCode)) {
            return;
        }
        showProgressDialog();
        // Cleared while the request runs, so onNextClick refuses to continue while a check is
        // pending or after it fails.
        codeNumberVerified = false;
        LoginServieImpl.checkSmsCode(phoneNumber, codeNumber, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                hideProgressDialog();
                if (binding == null) {
                    return;
                }

                binding.codeWarning.setVisibility(View.VISIBLE);
                setWarningInfo(binding.codeWarning, e.message);
                codeNumberVerified = false;
            }

            @Override
            public void onSuccess(String s) {
                hideProgressDialog();
                if (binding == null) {
                    return;
                }

                // The host is cast to RegisterActivity, so this fragment must live inside one. The
                // verified phone and code are stored there for later steps.
                RegisterActivity context = (RegisterActivity) getContext();
                if (context != null) {
                    context.setPhoneNumber(phoneNumber);
                    context.setCodeNumber(codeNumber);
                }
                codeNumberVerified = true;
                lastVerifiedCode = codeNumber;

                binding.codeWarning.setVisibility(View.GONE);
                responseSubmitState();
            }
        });
    }

    /**
     * 验证公司
     */
    private void checkEntName() {
        if (binding == null) {
            return;
        }

        String entNameText = binding.companyEdit.getText().toString();
        // Stored before the request so a success can pass it to the activity; a failure clears it
        // again.
        entName = entNameText;

        LoginServieImpl.checkEntName(phoneNumber, entNameText, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // Any exception from touching the views here, for example a null binding, is
                // printed and swallowed.
                try {
                    binding.companyWarning.setVisibility(View.VISIBLE);
                    binding.companyWarning.setText(e.message);
                    inviteCodeOrEntNameVerified = false;
                    entName = "";

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // With the invite switch on, the now-empty company warning stays visible;
                // otherwise it is hidden.
                binding.companyWarning.setVisibility(hasInviteCode ? View.VISIBLE : View.GONE);

                RegisterActivity context = (RegisterActivity) getContext();
                if (context != null) {
                    context.setEntName(entName);
                }

                binding.companyWarning.setText("");
                inviteCodeOrEntNameVerified = true;
                responseSubmitState();
            }
        });
    }

    /**
     * 验证邀请码
     */
    private void checkCodeByICode() {
        inviteCode = binding.inviteCodeEdit.getText().toString();
        // An empty invite code shows a warning from resources and sends no request.
        if (TextUtils.isEmpty(inviteCode)) {
            binding.inviteCodeWarning.setVisibility(View.VISIBLE);
            String warning = AppResourceUtils.getResourceString(R.string.qy_login_invite_code_empty);
            binding.inviteCodeWarning.setText(warning);
            return;
        }
        // The request runs on the IO scheduler, and its results arrive on the main thread, where
        // the handlers change views.
        RetrofitManager.create(LoginService.class)
                .checkCodeByICode(phoneNumber, codeNumber, inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<String>(getActivity()) {
                    @Override
                    public void onErrorHandler(String msg) {
                        super.onErrorHandler(msg);
                        if (binding == null) {
                            return;
                        }

                        binding.inviteCodeWarning.setVisibility(View.VISIBLE);
                        binding.inviteCodeWarning.setText(msg);

                        binding.companyText.setVisibility(View.GONE);
                        binding.placeHolderView.setVisibility(View.GONE);
                        binding.jobText.setVisibility(View.GONE);

                        // Both values are cleared so a rejected code leaves no company for
                        // onNextClick to submit.
                        inviteCode = "";
                        entName = "";

                        inviteCodeOrEntNameVerified = false;
                    }

                    @Override
                    public void onNextHandler(String data) {
                        super.onNextHandler(data);
                        if (binding == null) {
                            return;
                        }

                        binding.inviteCodeWarning.setVisibility(View.VISIBLE);
                        binding.inviteCodeWarning.setText("");

                        // Expects an object named appoint holding entName and roleName. For
                        // example, appoint with entName X and roleName Y shows X as the company
                        // and Y as the job.
                        JSONObject json = JSON.parseObject(data);
                        json = json.getJSONObject("appoint");

                        binding.companyText.setVisibility(View.VISIBLE);
                        // The company from the invite replaces any typed name, so the final lookup
                        // in onNextClick uses it.
                        entName = json.getString("entName");
                        binding.companyText.setText(entName);
                        binding.placeHolderView.setVisibility(View.VISIBLE);
                        binding.jobText.setVisibility(View.VISIBLE);

                        String roleName = json.getString("roleName");
                        binding.jobText.setText(roleName);

                        inviteCodeOrEntNameVerified = true;

                        RegisterActivity context = (RegisterActivity) getContext();
                        if (context != null) {
                            context.setEntName(entName);
                            context.setInviteCode(inviteCode);
                        }

                        responseSubmitState();
                    }
                });
    }

    /**
     * 验证企业名称
     */
    private void checkEntNameAndGetEntId(final String entName) {
        // With no company name, no request is made and the step does not advance.
        if (TextUtils.isEmpty(entName)) {
            return;
        }

        showProgressDialog();
        LoginServieImpl.checkEntNameAndGetEntId(entName, new AyResponseCallback<String>() {
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showShortToast(e.message);

            }

            @Override
            public void onSuccess(String entIdValue) {
                super.onSuccess(entIdValue);
                hideProgressDialog();

                RegisterActivity context = (RegisterActivity) getContext();
                if (context != null) {
                    // The returned string is stored as the company id, and the activity is
                    // switched to the info step.
                    context.setEntId(entIdValue);
                    context.setStatus(RegisterActivity.StepStatus.STEP_SET_INFO);
                }
            }

        });
    }

    /**
     * Schedules one countdown update a second later, only while the fragment is visible and has a
     * view. updateCodeButtonCountdown calls back here to keep the loop going.
     */
    private void checkTime() {
        if (isVisible()) {
            if (binding != null) {
                binding.getCodeBtn.postDelayed(() -> updateCodeButtonCountdown(), 1000);
            }
        }
    }

    private void updateCodeButtonCountdown() {
        // actionTime is static, so it outlives a recreated fragment; zero means no code has been
        // requested, and the button text is left unchanged.
        if (binding == null || actionTime == 0) {
            return;
        }

        long alreadyRequestTime = System.currentTimeMillis() - actionTime;
        // Example: 12,500 ms since the request gives 12 whole seconds, so 48 are shown. From
        // 60,000 ms on, the result is zero or less and the button is reset.
        int leftTime = 60 - (int) alreadyRequestTime / 1000;

        if (leftTime > 0) {
            String requestStr = AppResourceUtils.getResourceString(R.string.qy_login_request);
            binding.getCodeBtn.setText(String.format(requestStr, leftTime));
            checkTime();

            // While the countdown runs, this flag stops updateGetCodeButtonState from re-enabling
            // the button as the phone is edited.
            isSmsCodeLoading = true;
            binding.getCodeBtn.setEnabled(false);
        } else {
            String requestCodeStr = AppResourceUtils.getResourceString(R.string.qy_resource_text_get_code);
            binding.getCodeBtn.setText(requestCodeStr);
            isSmsCodeLoading = false;
            binding.getCodeBtn.setEnabled(true);
        }
    }

    public void onPhoneTextChanged(Editable s) {
        // The Editable is passed along, but the number is re-read from the phone field.
        updateGetCodeButtonState(s);
    }

    private void updateGetCodeButtonState(Editable s) {
        String phoneValue = binding.phoneEdit.getPhone();
        // Example: a 10-character number keeps the button disabled, while an 11-character one
        // enables it only when no countdown is running.
        if (TextUtils.isEmpty(phoneValue) || phoneValue.length() != 11) {
            binding.getCodeBtn.setEnabled(false);
        } else {
            binding.getCodeBtn.setEnabled(!isSmsCodeLoading);
        }
    }
}
