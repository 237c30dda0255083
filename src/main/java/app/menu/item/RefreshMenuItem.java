/*
 * Menu entry that asks its host to reload the page by sending "Refresh" to the params click
 * listener. The hint reads as an applet reload when the web content carries applet info, and as a
 * plain refresh otherwise.
 */
package app.menu.item;

import android.content.Context;

import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.galveza.iot.R;

import app.icon.IconManager;

/**
 * 刷新页面菜单功能
 *
 */
public class RefreshMenuItem extends GlobalMenuItem {

    /**
     * Applet info captured at construction; it stays null for non-web content or when params is
     * null.
     */
    public AppletInfo applet;

    public RefreshMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
        if (null != params && params.getContent() instanceof WebBrowserParam) {
            applet = ((WebBrowserParam) params.getContent()).getAppletInfo();
        }

    }

    @Override
    public void execute() {
        // Without a listener the click does nothing.
        if (null != params.getOnMenuClickListener()) {
            params.getOnMenuClickListener().onClick("Refresh");
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_content_level1);
    }

    @Override
    public String getTitle() {
        return IconManager.resetLoader().getIcon("刷新");
    }

    @Override
    public String getHint() {
        if (null != applet) {
            return context.getString(R.string.qy_app_applet_dialog_reload);
        }
        return context.getString(R.string.qy_resource_refresh);
    }

}
