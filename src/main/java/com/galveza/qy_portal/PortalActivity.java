/*
 * Hosts one HomePortalFragment for the portal id and name from the launch intent, using a
 * back-style title config. The fragment's tag and the activity's current portal tag are both set
 * to portalId + portalName. That shared value is what the fragment's onActivityResult compares.
 */
package com.galveza.qy_portal;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.TitleConfigUtil;

@Route(path = "/portal/portal")
public class PortalActivity extends BaseActivity {

    public HomePortalFragment portalFragment;

    @Override
    public boolean hideHeadView() {
        // Returns true, turning off the base activity's own header for this screen.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the fragment before the base class sees it, including the portal
        // switch result the fragment requested.
        portalFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_portal_activity_portal, AppResourceUtils.getResourceString(this, R.string.qy_resource_portal));
        String portalId = getIntent().getStringExtra("portalId");
        String portalName = getIntent().getStringExtra("portalName");
        portalFragment = HomePortalFragment.newInstance(TitleConfigUtil.genTitleConfig("门户-返回"), portalId, portalId + portalName);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, portalFragment).commitAllowingStateLoss();
        setCurrentFragment(portalFragment);
        setCurrentPortalTag(portalId + portalName);
    }

}
