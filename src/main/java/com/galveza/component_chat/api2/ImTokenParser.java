/*
 * Builds an IMToken for a fixed owner from a token response, or, on status 2101, opens the
 * forced-upgrade screen through ARouter and yields null.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galveza.db.entity.IMToken;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.functions.Function;

public class ImTokenParser implements Function {

    /**
     * Owner id placed into every IMToken that this parser builds.
     */
    public final String ownerId;

    public ImTokenParser(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        final IMToken item;
        int status = jsonObject.getIntValue("status");
        // Status 2101 navigates and passes the server's msg as an extra; every other status builds
        // a token from the "token" and "imUserId" fields.
        if (status == 2101) {
            ARouter.getInstance().build("/anyuan_android/AppForcedUpgradeActivity")
                    .withString("app_forced_upgrade_msg", jsonObject.getString("msg"))
                    .navigation();
            item = null;
        } else {
            item = new IMToken(this.ownerId, jsonObject.getString("token"),
                    jsonObject.getString("imUserId"));
        }
        return item;
    }
}
