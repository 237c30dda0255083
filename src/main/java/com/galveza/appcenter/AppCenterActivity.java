/*
 * Shows the app center home fragment as a standalone screen that can be reached by its router
 * path, with the base activity's header hidden. The fragment is built with a fixed title config
 * and the true flag, then placed in the content panel.
 */
package com.galveza.appcenter;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.TitleConfigUtil;

@Route(path = "/appcenter/AppCenterActivity")
public class AppCenterActivity extends BaseActivity {

    public HomeAppCenterFragment homeFragment;

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qy_appcenter_activity_app_center);

        homeFragment = HomeAppCenterFragment.newInstance(TitleConfigUtil.genTitleConfig("独立应用中心页面"), true);
        // commitAllowingStateLoss lets the replace go through even after state was saved; the cost
        // is that the transaction can be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, homeFragment).commitAllowingStateLoss();
    }

}
