/*
 * Shows the video-monitoring location screen by placing a VideoLocFragment into contentPanel,
 * built from a title config with the localized title and an enterprise id. The id comes from the
 * "entId" extra, and when that is null or empty, from the cached "CacheKey_USER_ENT_ID" value, so
 * readIntent must run before the fragment is created. commitAllowingStateLoss lets the transaction
 * commit even after state has been saved.
 */
package com.galveza.iot.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;
import com.altano.base.cache.Cache;
import com.galveza.iot.R;
import com.galveza.iot.fragment.VideoLocFragment;

/**
 * 视频监控位置
 */
@Route(path = "/iot/VideoLocActivity")
public class VideoLocActivity extends BaseActivity {

    private String entId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = AppResourceUtils.getResourceString(this,
                R.string.qy_iot_video_monitoring_location_title);
        setContentView(R.layout.qy_iot_activity_moitor_loc, title);
        readIntent();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentPanel,
                        VideoLocFragment.newInstance(TitleConfigUtil.genTitleConfigWithCustomTitle("iot", title),  entId))
                .commitAllowingStateLoss();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    private void readIntent() {
        Intent intent = getIntent();
        entId = intent.getStringExtra("entId");
        if (TextUtils.isEmpty(entId)) {
            entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        }
    }
}
