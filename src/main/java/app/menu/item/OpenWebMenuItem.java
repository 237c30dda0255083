package app.menu.item;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.iot.R;

import app.icon.IconManager;

/**
 * Menu entry that opens the page's current URL in another app through an ACTION_VIEW intent. It
 * acts only when params hold a WebBrowserParam. An empty URL gives an error toast about the link
 * setup, and a URL that no installed app can handle gives a warning toast instead of a crash.
 */
public class OpenWebMenuItem extends GlobalMenuItem {

    public OpenWebMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getContent() instanceof WebBrowserParam) {
            WebBrowserParam webBrowserParam = (WebBrowserParam) params.getContent();
            String currentUrl = webBrowserParam.getCurrentUrl();
            if (!TextUtils.isEmpty(currentUrl)) {
                try {
                    // The intent is started without FLAG_ACTIVITY_NEW_TASK, so this relies on
                    // context being an Activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(currentUrl));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_not_found_app_open_url), ToastUtil.TOAST_TYPE.WARNING);
                }
            } else {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_link_config_error_tips), ToastUtil.TOAST_TYPE.ERROR);
            }
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.color_fc9594);
    }

    @Override
    public String getTitle() {
        return IconManager.resetLoader().getIcon("浏览器打开");
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_app_applet_dialog_open_web);
    }

}
