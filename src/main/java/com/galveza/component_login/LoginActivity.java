/*
 * Shows the login screen. onCreate fills the layout and loads a cached background image if one is
 * stored. It then places a LoginFragment that gets the launch extras unchanged, or an empty
 * Bundle, as its arguments. When the verification page returns success under
 * REQUEST_VERTIFICATION, onActivityResult hands those same launch extras to
 * LoginUtils.jumpToTheme, so the extras must stay on the launching Intent.
 */
package com.galveza.component_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.bumptech.glide.Glide;
import com.galveza.component_login.databinding.QyLoginActivityLoginBinding;
import com.galveza.component_login.fragment.LoginFragment;
import com.galveza.component_login.utils.LoginUtils;

/**
 * 登录页: hosts LoginFragment over the login background image. The launch extras (extraInfo,
 * openid, operationType ...) become the fragment's arguments.
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseActivity {
    /**
     * Request code LoginFragment uses to open the two-step verification page.
     */
    private static final int REQUEST_VERTIFICATION = 512;

    public QyLoginActivityLoginBinding binding;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QyLoginActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With the empty default, nothing is loaded and the layout's own background stays.
        String bgUrl = Cache.get("login_bg_key", "");
        if (!TextUtils.isEmpty(bgUrl)) {
            Glide.with(this).load(bgUrl).centerCrop().into(binding.loginImg);
        }
        LoginFragment fragment = new LoginFragment();
        // A launch without extras still gets an empty Bundle, so the fragment can read its
        // arguments without a null check.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // commitAllowingStateLoss lets the transaction go through even after state was saved;
        // setCurrentFragment then records the fragment with BaseActivity.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment, fragment).commitAllowingStateLoss();
        setCurrentFragment(fragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verification page has cached the user; go on as a normal login does.
        if (requestCode == REQUEST_VERTIFICATION && resultCode == RESULT_OK) {
            LoginUtils.jumpToTheme(this, getIntent().getExtras());
        }
    }
}
