/*
 * Menu entry that opens an about page for the current applet. execute acts only on TYPE_LEGO
 * params whose content is a WebBrowserParam. It passes that object to AboutAppletAppActivity under
 * the extra key webBrowserParam; for any other params it does nothing.
 */
package app.menu.item;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.android.ayplatform.activity.AboutAppletAppActivity;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.galveza.iot.R;
import com.wkjack.rxresultx.RxResult;

import app.icon.IconManager;

public class AboutMenuItem extends GlobalMenuItem {

    public AboutMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_LEGO) {
            if (params.getContent() instanceof WebBrowserParam) {
                WebBrowserParam webBrowserParam = (WebBrowserParam) params.getContent();
                Intent intent = new Intent(context, AboutAppletAppActivity.class);
                intent.putExtra("webBrowserParam", webBrowserParam);
                // The context is cast to FragmentActivity for RxResult, so this item must be built
                // with such an activity, or execute throws ClassCastException.
                RxResult.in((FragmentActivity) context).start(intent, null);
            }
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_content_level1);
    }

    @Override
    public String getTitle() {
        // The title comes from IconManager's icon lookup by a fixed key, not from resources.
        return IconManager.resetLoader().getIcon("关于");
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_about);
    }

}
