/*
 * Runs registration as a three-step state machine: setStatus swaps the fragment in contentPanel
 * for the given step. The public getters and setters hold the phone, code, enterprise and
 * invite-code values between steps. The activity always starts at STEP_PHONE, and only a later
 * setStatus call moves it on; nothing here checks that the steps are taken in order.
 */
package com.galveza.component_login;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.component_login.databinding.QyLoginActivityRegisterBinding;
import com.galveza.component_login.register.RegisterStepCompleteFragment;
import com.galveza.component_login.register.RegisterStepPhoneFragment;
import com.galveza.component_login.register.RegisterStepSetInfoFragment;

/**
 * 注册: shows the three register steps one after another and keeps what the earlier steps
 * verified (phone, code, enterprise, invite code) for the later ones.
 */
@Route(path = "/login/register")
public class RegisterActivity extends BaseActivity {

    /**
     * The order of the registration steps; setStatus maps each constant to its fragment.
     */
    public enum StepStatus {
        STEP_PHONE, STEP_SET_INFO, STEP_STATUS_COMPLETE
    }

    public QyLoginActivityRegisterBinding binding;
    /**
     * Null until onCreate calls setStatus, then always the step last shown.
     */
    private StepStatus status;
    /**
     * With empty-string defaults the getters never return null unless a caller sets null.
     */
    private String phoneNumber = "";
    private String codeNumber = "";
    private String entName = "";
    private String entId = "";
    private String inviteCode = "";

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyLoginActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        setStatus(StepStatus.STEP_PHONE);
    }

    public StepStatus getStatus() {
        return status;
    }

    /**
     * Each call replaces the whole content panel, even when the same status is passed again; for
     * example setStatus(STEP_SET_INFO) shows RegisterStepSetInfoFragment.getInstance(). The
     * default branch covers STEP_PHONE, and a null status throws in the switch.
     */
    public void setStatus(StepStatus status) {
        // Stored before the swap, so getStatus already reports the new step while the transaction
        // is pending.
        this.status = status;
        Fragment fragment;
        switch (status) {
            case STEP_SET_INFO:
                fragment = RegisterStepSetInfoFragment.getInstance();
                break;
            case STEP_STATUS_COMPLETE:
                fragment = RegisterStepCompleteFragment.getInstance();
                break;
            default:
                fragment = RegisterStepPhoneFragment.getInstance();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).commitAllowingStateLoss();
        setCurrentFragment(fragment);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * An invite code was verified on the phone step: the account joins that enterprise.
     */
    public boolean isHasInviteCode() {
        // A null or empty code counts as no invite code.
        return !TextUtils.isEmpty(inviteCode);
    }
}
