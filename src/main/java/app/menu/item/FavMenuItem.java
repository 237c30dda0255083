package app.menu.item;

import android.content.Context;

import com.altano.appresource.entity.GlobalMenuParams;
import com.galveza.component_chat.utils.GlobalMenuChatHelper;
import com.galveza.iot.R;

/**
 * Menu entry for saving a chat item to favorites. execute hands the context and params unchanged
 * to GlobalMenuChatHelper.favClick. This class itself only supplies the color, the chat icon title
 * and the caption.
 */
public class FavMenuItem extends GlobalMenuItem {

    public FavMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        GlobalMenuChatHelper.favClick(context, params);
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.color_fadb5d);
    }

    @Override
    public String getTitle() {
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_fav);
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_collection);
    }

}
