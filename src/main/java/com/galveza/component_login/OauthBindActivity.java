/*
 * Screen for binding a third-party login to an account. onCreate copies the third-party identity
 * extras from the launching Intent into a fresh Bundle and hands it, with a title config, to
 * BindFragment, which does the binding.
 */
package com.galveza.component_login;

import android.os.Bundle;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.TitleConfigUtil;
import com.galveza.component_login.fragment.BindFragment;

/**
 * 联合登录: binds a third-party account (openid, nickname, sign from LoginFragment) to an
 * account the user logs in with, hosted in BindFragment.
 */
public class OauthBindActivity extends BaseActivity {

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_login_activity_oauth_bind);
        Bundle args = new Bundle();
        args.putParcelable("config", TitleConfigUtil.genTitleConfig("联合登录"));
        // The Intent key is all lower case ("sharemediatype") while the fragment key is camel
        // case, so renaming either side breaks the hand-off.
        args.putString("shareMediaType", getIntent().getStringExtra("sharemediatype"));
        args.putString("openid", getIntent().getStringExtra("openid"));
        args.putString("nickname", getIntent().getStringExtra("nickname"));
        args.putString("sign", getIntent().getStringExtra("sign"));
        // A missing extra is stored as a null string rather than skipped, since getStringExtra
        // returns null for absent keys.
        args.putString("extraInfo", getIntent().getStringExtra("extraInfo"));
        BindFragment fragment = new BindFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fragment).commitAllowingStateLoss();
        setCurrentFragment(fragment);
    }
}
