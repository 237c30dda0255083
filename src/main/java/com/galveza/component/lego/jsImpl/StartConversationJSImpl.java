/*
 * Opens a private chat with the user given as targetId by resolving that user's IM id and posting
 * a start-private chat action event. The IM id comes from the local AyUserInfo table when a row
 * matches. Otherwise it is fetched from the server, and the jump happens in the async success
 * callback. Both paths end in jumpToConversation, which bundles the IM id and the display name.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Context;
import android.os.Bundle;

import com.altano.appresource.entity.event.ChatActionEvent;
import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.db.entity.AyUserInfo_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;

public class StartConversationJSImpl extends JsTemplateAbsImpl {

    /**
     * Packs targetId, name and a nested data bundle with needAction false, then posts a
     * ChatActionEvent so that an EventBus subscriber performs the actual navigation.
     */
    private void jumpToConversation(Context context, String imUserId, String name) {
        // data数据
        Bundle data = new Bundle();
        data.putBoolean("needAction", false);

        Bundle args = new Bundle();
        args.putString("targetId", imUserId);
        args.putString("name", name);
        args.putBundle("data", data);

        EventBus.getDefault().post(new ChatActionEvent(context, ChatActionEvent.CHAT_ACTION_START_PRIVATE, args));
    }

    @Override
    public String getJSName() {
        return "startConversation";
    }

    @Override
    public void jsToNative() {
        data.optString("conversationType");
        String userId = data.optString("targetId");
        String userName = data.optString("name");
        data.optString("entId");
        data.optLong("time");

        // Local lookup by userid. querySingle yields null when no row matches, which sends control
        // to the remote lookup below.
        AyUserInfo userInfo = new Select().from(AyUserInfo.class).where(AyUserInfo_Table.userid.is(userId)).querySingle();
        if (userInfo != null) {
            String imUserId = userInfo.imuserid;
            jumpToConversation(this.context, imUserId, userName);
        } else {
            // 查询userId的IM账号
            ResourceServiceImpl.getImUserinfo(userId, new AyResponseCallback<AyUserInfo>() {
                @Override
                public void onSuccess(AyUserInfo ayUserInfo) {
                    super.onSuccess(ayUserInfo);
                    String imUserId = ayUserInfo.imuserid;
                    jumpToConversation(StartConversationJSImpl.this.context, imUserId, userName);
                }
            });
        }
    }
}
