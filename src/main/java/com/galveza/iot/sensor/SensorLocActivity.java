/*
 * Routed screen for monitoring locations that resolves an enterprise id and hosts
 * SensorLocFragment, which receives that id and a title config, in its content panel.
 */
package com.galveza.iot.sensor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.TitleConfig;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.base.cache.Cache;
import com.galveza.iot.R;
import com.galveza.iot.fragment.SensorLocFragment;

@Route(path = "/iot/SensorLocActivity")
public class SensorLocActivity extends BaseActivity {

  private String entId;

  private void readIntent() {
    entId = getIntent().getStringExtra("entId");
    // A missing or empty intent extra falls back to the enterprise id stored in the cache.
    if (TextUtils.isEmpty(entId)) {
      entId = (String) Cache.get("CacheKey_USER_ENT_ID");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String title = AppResourceUtils.getResourceString(this, R.string.qy_iot_monitoring_location_title);
    setContentView(R.layout.qy_iot_activity_moitor_loc, title);
    readIntent();

    TitleConfig titleConfig = TitleConfigUtil.genTitleConfigWithCustomTitle("iot",
        title);
    // The fragment gets the same localized title passed to setContentView, plus the resolved
    // enterprise id.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.contentPanel,
            SensorLocFragment.newInstance(titleConfig, entId))
        .commitAllowingStateLoss();
  }

  @Override
  public boolean hideHeadView() {
    return true;
  }

}
