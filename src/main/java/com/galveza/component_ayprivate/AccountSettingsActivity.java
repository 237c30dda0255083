/*
 * Hosts AccountSettingsFragment at the "/ayprivate/AccountSettingsActivity" route. onCreate builds
 * a title configuration from the optional "titleName" extra, places the fragment in the container,
 * and registers a resume listener that passes each refreshed user to the fragment. When an
 * enterprise switch returns RESULT_OK, the activity jumps to the theme screen through the login
 * service and closes.
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.entity.User;
import com.altano.appresource.util.AppResourceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.resume.UserCheckResumeListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ayprivate/AccountSettingsActivity")
public class AccountSettingsActivity extends BaseActivity {

  public String titleName;
  public AccountSettingsFragment fragment;


  /**
   * Produces one left group holding a single "back" option and one right group holding a single
   * "qrcode" option, both of type "single"; onCreate passes an empty title when the extra is
   * missing.
   */
  public final TitleConfig buildTitleConfig(String title) {
    TitleConfig titleConfig = new TitleConfig();
    titleConfig.setTitle(title);

    List<String> optionLeft = new ArrayList<>();
    optionLeft.add("back");

    List<String> optionRight = new ArrayList<>();
    optionRight.add("qrcode");

    TitleConfig.LayoutConfig layoutConfigLeft = new TitleConfig.LayoutConfig();
    layoutConfigLeft.setOptions(optionLeft);
    layoutConfigLeft.setType("single");
    TitleConfig.LayoutConfig layoutConfigRight = new TitleConfig.LayoutConfig();
    layoutConfigRight.setOptions(optionRight);
    layoutConfigRight.setType("single");

    List<TitleConfig.LayoutConfig> layoutConfigLeftList = new ArrayList<>();
    List<TitleConfig.LayoutConfig> layoutConfigRightList = new ArrayList<>();
    layoutConfigLeftList.add(layoutConfigLeft);
    layoutConfigRightList.add(layoutConfigRight);

    titleConfig.setLeft_head(layoutConfigLeftList);
    titleConfig.setRight_head(layoutConfigRightList);

    return titleConfig;
  }

  @Override
  public void configStatusBar() {
    ImmersionBar.with(this)
        .fitsSystemWindows(false)
        .navigationBarColor(ColorRes.navigationBarColor)
        .init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 默认企业已切换
    if (resultCode == RESULT_OK && requestCode == 5376) {
      LoginServiceUtil.getLoginService().jumpToTheme(this);
      finish();
    }
  }

  @Override
  public boolean hideHeadView() {
    // The base header is hidden; the title configuration is handed to the fragment instead.
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(AyPrivateLayouts.accountSettingsLayout,
        AppResourceUtils.getResourceString(StringResourceIds.accountSettingsTitle));

    titleName = getIntent().getStringExtra("titleName");
    TitleConfig titleConfig = buildTitleConfig(TextUtils.isEmpty(titleName) ? "" : titleName);

    fragment = AccountSettingsFragment.newInstance(titleConfig);
    // commitAllowingStateLoss avoids an exception if the state was already saved, at the cost of
    // the transaction possibly being lost.
    getSupportFragmentManager().beginTransaction()
        .replace(ViewResourceIds.fragmentContainer, fragment)
        .commitAllowingStateLoss();

    resumeListener = new UserCheckResumeListener() {
      @Override
      public void onUserRefreshed(User user) {
        // The null check and the swallowed exception mean a refresh arriving while the fragment
        // cannot take it is dropped silently.
        if (fragment != null) {
          try {
            fragment.configUserInfoLayout(user);
          } catch (Exception e) {
            // do nothing
          }
        }
      }
    };
    resumeListener.bindActivity(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
