/*
 * Runs the registration step where the user enters a real name and a password. initView wires the
 * listeners and the agreement link, then fetches the enterprise's password rules; these switch
 * validation between a plain non-empty check and a rule-based one. Pressing next requires the
 * agreement checkbox to be ticked, then chains checkRealName, verifyPassword and createUser
 * through asynchronous callbacks, and the last of these moves RegisterActivity to the complete
 * status. The fields phoneNumber, userName, password and nameVerified carry values between these
 * callbacks, and each callback that touches binding first checks that onDestroyView has not
 * cleared it.
 */
package com.galveza.component_login.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.altano.appresource.BaseFragment;
import com.altano.appresource.entity.PasswordRules;
import com.altano.appresource.proce.interfImpl.PasswordVerifyServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.PasswordRuleUtils;
import com.altano.appresource.util.StrValidateUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.FastClickUtil;
import com.altano.base.utils.richtext.NoLineClickSpan;
import com.altano.network.HttpResponse;
import com.galveza.component_login.R;
import com.galveza.component_login.RegisterActivity;
import com.galveza.component_login.databinding.QyLoginFragmentRegisterStepSetInfoBinding;
import com.galveza.component_login.proce.interf.LoginService;
import com.galveza.component_login.proce.interfImpl.LoginServieImpl;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepSetInfoFragment extends BaseFragment implements ProgressDialogCallBack, View.OnFocusChangeListener, View.OnClickListener{
    /**
     * Read from RegisterActivity in initView and sent to createUser together with the name and
     * password.
     */
    private String phoneNumber = "";
    private String password = "";
    private String userName = "";
    /**
     * Becomes true only after the server accepts userName and is reset to false whenever a check
     * starts, so onClick can skip a repeat check while the name field still equals userName.
     */
    private boolean nameVerified = false;

    /**
     * Set to true by fetchPasswordRules for any nonzero rule type. It decides whether
     * checkButtonState uses newPwdMinLength and whether verifyPassword checks the password locally
     * and on the server.
     */
    private boolean isNewPwd = false;//是否使用新版的密码校验
    private int newPwdMinLength = 0;

    /**
     * Filled from rule.getInvolveAll() and rule.getInvolveLeastOne() of a type 1 rule, and passed
     * to StrValidateUtils.isValid and to the local tip text. Both lists are cleared before each
     * refill, so repeated fetches do not duplicate entries.
     */
    private final List<String> mustContainsList = new ArrayList<>();
    private final List<String> mustContainsOneList = new ArrayList<>();

    /**
     * Null before onCreateView and after onDestroyView, so asynchronous callbacks must check it
     * before touching views.
     */
    public QyLoginFragmentRegisterStepSetInfoBinding binding;


    /**
     * Under the new rules, the password length must reach newPwdMinLength and the name must be
     * non-empty. For example, with a minimum of 8, a 7-character password keeps next disabled.
     * Under the old rules, both fields only need to be non-empty.
     */
    private void checkButtonState(){
        if(isNewPwd){
            binding.nextBtn.setEnabled(binding.passwordEdit.length() < newPwdMinLength || binding.nameEdit.length() <= 0 ? false : true);
        }else {
            binding.nextBtn.setEnabled(binding.passwordEdit.length() > 0 && binding.nameEdit.length()> 0 ? true : false);
        }
    }

    /**
     * Snapshots the name and password into the fields, then asks the server whether the name is
     * acceptable. continueRegister is true from the next button, which then proceeds to
     * verifyPassword. It is false on name-field blur, which only updates the warning.
     */
    private void checkRealName(boolean continueRegister){
        this.password = binding.passwordEdit.getText().toString();
        this.userName = binding.nameEdit.getText().toString();
        this.nameVerified = false;

        RetrofitManager.create(LoginService.class)
                .checkRealName(this.userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResponse<String>(getActivity()) {

                    @Override
                    public void onErrorHandler(String errMsg) {
                        super.onErrorHandler(errMsg);
                        // The response can arrive after the view has been destroyed.
                        if (binding == null) return;
                        binding.nameWarning.setVisibility(View.VISIBLE);
                        binding.nameWarning.setText(errMsg);
                    }

                    @Override
                    public void onNextHandler(String message) {
                        super.onNextHandler(message);
                        // Set before the binding check, so the verified state is kept even when
                        // the view is gone.
                        nameVerified = true;
                        if (binding == null) return;
                        binding.nameWarning.setVisibility(View.GONE);
                        binding.nameWarning.setText("");
                        if(continueRegister){
                            // Uses the password captured when checkRealName was called, not the
                            // current field text.
                            verifyPassword(password);
                        }

                    }

                });
    }

    /**
     * Takes no arguments; the phone number and enterprise data are read from the host
     * RegisterActivity instead.
     */
    public static RegisterStepSetInfoFragment getInstance(){
        RegisterStepSetInfoFragment fragment = new RegisterStepSetInfoFragment();
        return fragment;
    }

    private void initView(){
        // Assumes the host is RegisterActivity, because the cast fails for any other activity.
        RegisterActivity parentActivity = (RegisterActivity) getActivity();
        phoneNumber = parentActivity.getPhoneNumber();

        binding.passwordSelect.setOnClickListener(this);
        binding.nextBtn.setOnClickListener(this);
        binding.passwordDelete.setOnClickListener(this);
        binding.nameEdit.setOnFocusChangeListener(this);
        binding.passwordEdit.setOnFocusChangeListener(this);
        binding.nameEdit.addTextChangedListener(new NameTextWatcher(RegisterStepSetInfoFragment.this));
        binding.passwordEdit.addTextChangedListener(new PasswordTextWatcher(RegisterStepSetInfoFragment.this));

        String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_agree);
        String resourceString1 = AppResourceUtils.getResourceString(R.string.qy_login_user_agreement_with_symbol);

        String agreementText = resourceString + resourceString1;
        // The span covers only the agreement text appended after the prefix. For example, a
        // 5-character prefix and 6-character agreement text give a span over indexes 5 to 11.
        int start = resourceString.length();
        int end = start + resourceString1.length();

        SpannableString spannableString = new SpannableString(agreementText);

        NoLineClickSpan span = new NoLineClickSpan(spannableString.toString(), "", 3);
        span.setLineClick((widget, spanStr, spanStartIndex) -> {
            // Ignores rapid repeat taps, so the privacy page is not opened twice.
            if (!FastClickUtil.isFastDoubleClick()) {
                AyPrivateServiceUtil.navigatePrivacyPage(AppResourceUtils.getResourceString(R.string.qy_resource_user_agreement), "useragreement");
            }
        });
        spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Lets taps on the spanned range reach the span's click handler.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setText(spannableString);


        // Runs after the listeners are set, because its result can later change the hint, the
        // warning text and the validation mode.
        fetchPasswordRules();
    }


    /**
     * In old mode, goes straight to createUser. In new mode, first checks the password locally
     * against the rule lists and shows the rule tips on failure. It then asks the server with the
     * enterprise id and calls createUser only on success.
     */
    private void verifyPassword(String newPwd){
        if(!isNewPwd){
            createUser();
            return;
        }

        if(!StrValidateUtils.isValid(newPwd, mustContainsList,mustContainsOneList)){
            ToastUtil.getInstance().showShortToast(PasswordRuleUtils.localVerifyTips(mustContainsList,mustContainsOneList));
            return;
        }

        // getContext returns null once the fragment is detached, in which case the chain stops
        // without feedback.
        RegisterActivity parentActivity = (RegisterActivity) getContext();
        if (parentActivity == null) return;
        String entId = parentActivity.getEntId();
        showProgressDialog();
        PasswordVerifyServiceImpl.checkPassword(entId, null, newPwd, new AyResponseCallback<Boolean>(){
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                ToastUtil.getInstance().showShortToast(e.message);
            }

            @Override
            public void onSuccess(Boolean uuid) {
                super.onSuccess(uuid);
                hideProgressDialog();
                createUser();
            }
        });
    }

    private void createUser(){
        showProgressDialog();

        RegisterActivity parentActivity = (RegisterActivity) getContext();
        if (parentActivity == null) return;

        // Sends the invite-code flag and enterprise name from the activity, plus the stored phone
        // number, name and password.
        LoginServieImpl.createUser(parentActivity.isHasInviteCode(), phoneNumber, parentActivity.getEntName(),userName,password, new AyResponseCallback<String>(){
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                hideProgressDialog();
                // Looked up again because the fragment may have been detached while the request
                // ran.
                RegisterActivity parentActivity = (RegisterActivity) getContext();
                if (parentActivity == null) return;
                parentActivity.setStatus(RegisterActivity.StepStatus.STEP_STATUS_COMPLETE);
            }
        });
    }

    /**
     * Loads the enterprise password rules. On failure or rule type 0, the old validation stays in
     * place. Any other type turns on new mode and sets the minimum length; only type 1 also sets
     * the tip text and refills the rule lists.
     */
    public void fetchPasswordRules(){

        RegisterActivity parentActivity = (RegisterActivity) getContext();
        if(parentActivity == null) return;
        String entId = parentActivity.getEntId();

        showProgressDialog();
        PasswordVerifyServiceImpl.fetchPasswordRules(entId, new AyResponseCallback<PasswordRules>(){
            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                hideProgressDialog();
                isNewPwd = false;
            }

            @Override
            public void onSuccess(PasswordRules rule) {
                super.onSuccess(rule);
                hideProgressDialog();
                int ruleType = rule.getRuleType();//0:使用旧版的密码设置    1：安装系统生成的规则进行设置
                if(ruleType == 0)return;
                // Set before the binding check, so verification uses the new mode even if the view
                // is gone.
                isNewPwd = true;

                newPwdMinLength = rule.getCountLeast();
                if (binding == null) return;

                String resourceString = AppResourceUtils.getResourceString(R.string.qy_resource_verify_pwd_hint);
                binding.passwordEdit.setHint(resourceString);

                if(ruleType == 1) {
                    String s = PasswordRuleUtils.parsePasswordTips(rule);
                    binding.passwordWarning.setText(s);
                    mustContainsList.clear();
                    mustContainsOneList.clear();
                    mustContainsList.addAll(PasswordRuleUtils.parseRulesToList(rule.getInvolveAll()));
                    mustContainsOneList.addAll(PasswordRuleUtils.parseRulesToList(rule.getInvolveLeastOne()));

                }

            }

        });
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The binding must exist before initView, which reads and wires its views.
        binding = QyLoginFragmentRegisterStepSetInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late network callbacks see null instead of a destroyed view.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.password_select){
            // True when the field currently hides its text; the click then switches to visible
            // text and the show icon, and otherwise switches back to hidden.
            boolean show = binding.passwordEdit.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            binding.passwordEdit.setInputType(show ? (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT));
            binding.passwordSelect.setImageResource(show ? R.drawable.qy_login_show_pass : R.drawable.qy_login_hide_pass);
            // Moves the cursor back to the end after the input type change.
            binding.passwordEdit.setSelection(binding.passwordEdit.length());
        }else if(v.getId() == R.id.next_btn){
            // Registration cannot proceed until the agreement checkbox is ticked.
            if(!binding.checkboxAgreement.isChecked()){
                showToast("请勾选同意后再进行注册");
                return;
            }

            this.password = binding.passwordEdit.getText().toString();
            // The name check runs and then continues unless the current name has already passed
            // it; in that case the stored name is reused.
            if(TextUtils.isEmpty(userName) || !nameVerified || !userName.equals(binding.nameEdit.getText().toString())){
                checkRealName(true);
            }else {
                verifyPassword(password);
            }
        }else if(v.getId() == R.id.password_delete){
            binding.passwordEdit.setText("");
        }
    }

    @Override
    public void showProgressDialog() {
        // Both progress methods delegate to the base activity, so the fragment must be attached
        // when they run.
        getBaseActivity().showProgress();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId() == R.id.name_edit){
            if(!hasFocus){
                // Leaving the name field checks the name on the server without continuing
                // registration.
                checkRealName(false);
            }

        }else if(v.getId() == R.id.password_edit){
            String password = binding.passwordEdit.getText().toString();
            if(!hasFocus) {
                // Uses a fixed 8-character limit here, independent of newPwdMinLength.
                if(password.length() < 8){
                    String resourceString = AppResourceUtils.getResourceString(R.string.qy_login_password_less_than_8_letter);
                    binding.passwordWarning.setText(resourceString);
                }else{
                    binding.passwordWarning.setText("");
                }
                // The clear button is hidden on blur and shown again on focus only when the field
                // has text.
                binding.passwordDelete.setVisibility(View.INVISIBLE);
            }else{
                if(!TextUtils.isEmpty(binding.passwordEdit.getText().toString())){
                    binding.passwordDelete.setVisibility(View.VISIBLE);
                }

            }
        }
    }


    /**
     * Entry points called by NameTextWatcher and PasswordTextWatcher.
     */
    public void onNameTextChanged(Editable editable) {
        handleNameChanged(editable);
    }

    public void onPasswordTextChanged(Editable editable) {
        handlePasswordChanged(editable);
    }



    private void handleNameChanged(Editable editable) {
        checkButtonState();
    }

    private void handlePasswordChanged(Editable editable) {
        checkButtonState();
        // An empty password makes the clear button GONE, whereas blur only makes it INVISIBLE.
        if(editable.toString().length() > 0) {
            binding.passwordDelete.setVisibility(View.VISIBLE);
        }else{
            binding.passwordDelete.setVisibility(View.GONE);
        }
    }
}
