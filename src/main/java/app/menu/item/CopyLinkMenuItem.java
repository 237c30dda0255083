/*
 * Menu entry that copies the page's current URL to the system clipboard and confirms with a long
 * toast. It acts only on TYPE_URL params that hold a WebBrowserParam; otherwise execute does
 * nothing.
 */
package app.menu.item;

import android.content.ClipboardManager;
import android.content.Context;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.iot.R;

import app.icon.IconManager;

public class CopyLinkMenuItem extends GlobalMenuItem {

    public CopyLinkMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_URL && params.getContent() instanceof WebBrowserParam) {
            WebBrowserParam webBrowserParam = (WebBrowserParam) params.getContent();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText on android.content.ClipboardManager replaces the clipboard contents with the
            // URL as plain text.
            cmb.setText(webBrowserParam.getCurrentUrl());
            ToastUtil.getInstance().showLongToast(AppResourceUtils.getResourceString(context, R.string.qy_resource_copy_to_clipboard_tips));
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.color_26cba4);
    }

    @Override
    public String getTitle() {
        // The title is an icon text from IconManager, looked up by a fixed key.
        return IconManager.resetLoader().getIcon("复制链接");
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_copy_link);
    }

}
