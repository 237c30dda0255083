/*
 * Forward menu entry: execute hands the context and params unchanged to
 * GlobalMenuChatHelper.turnClick, and the other methods give its label, hint and a colour resource
 * specific to forwarding.
 */
package app.menu.item;

import android.content.Context;

import com.android.ayplatform.wulian.R;
import com.altano.appresource.entity.GlobalMenuParams;
import com.galveza.component_chat.utils.GlobalMenuChatHelper;

/**
 * 转发功能
 *
 */
public class TurnMenuItem extends GlobalMenuItem {

    public TurnMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        GlobalMenuChatHelper.turnClick(context, params);
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.qy_app_applet_turn_menu_icon_color);
    }

    @Override
    public String getTitle() {
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_turn);
    }

    @Override
    public String getHint() {
        return context.getString(com.galveza.iot.R.string.qy_resource_turn);
    }
}
