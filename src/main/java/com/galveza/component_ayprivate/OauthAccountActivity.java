/*
 * Lists the signed-in user's third-party accounts. onCreate fetches the account status from the
 * login service and hands the parsed list to showPlatforms, which rebuilds the list container with
 * one row per platform. A bound platform shows its nickname and an unbound one shows the unbound
 * label. No row acts on a tap.
 */
package com.galveza.component_ayprivate;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.login.api.util.LoginServiceUtil;
import com.galveza.component_ayprivate.bean.OauthStatus;
import com.galveza.view.MenuView;

import java.util.List;

/**
 * The third-party accounts of the signed-in user (the login service's oauth list), one row each with
 * its bound state.
 */
@Route(path = "/ayprivate/OauthAccountActivity")
public class OauthAccountActivity extends BaseActivity {

    public LinearLayout listLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AyPrivateLayouts.oauthAccount, AppResourceUtils.getResourceString(StringResourceIds.oauthLabel));
        listLayout = findViewById(ViewResourceIds.oauthList);
        // The callback overrides only onSuccess, so a failed request leaves the list empty.
        LoginServiceUtil.getLoginService().oauthStatus().subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The answer is parsed as a JSON array of ThirdPlatform.
                showPlatforms(JSON.parseArray(result, OauthStatus.ThirdPlatform.class));
            }
        });
    }

    /**
     * Safe to call again, because the rows are cleared first and the new list replaces the old one
     * rather than adding to it.
     */
    public final void showPlatforms(List<OauthStatus.ThirdPlatform> platforms) {
        listLayout.removeAllViews();
        // A null list, such as a reply that is not an array, leaves the cleared, empty container.
        if (platforms == null) {
            return;
        }
        for (OauthStatus.ThirdPlatform platform : platforms) {
            MenuView row = new MenuView(this);
            // Every row gets rounded corners all round, so the rows look like separate cards.
            row.setCardBackgroundAllCorner(8);
            row.setLeftLabel(platform.getType());
            // A bound platform with no nickname gets a null right label, as passed through from
            // the answer.
            row.setRightLabel(platform.isBind() ? platform.getNickname()
                    : AppResourceUtils.getResourceString(StringResourceIds.unboundLabel));
            listLayout.addView(row);
        }
    }
}
