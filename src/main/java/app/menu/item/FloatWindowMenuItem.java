/*
 * Implements the floating-window action for a web page inside WebBrowserActivity. The page's
 * WebBrowserParam is recorded in a list cached under the "floatWeb" key, and then the activity is
 * sent to the background. A page already in the list, matched by URL, is not added twice. A new
 * page is refused with a warning toast once the list reaches a limit derived from
 * WebRouter.maxAppletCount.
 */
package app.menu.item;

import android.content.Context;

import com.android.ayplatform.activity.WebBrowserActivity;
import com.android.ayplatform.activity.WebRouter;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.galveza.iot.R;

import app.icon.IconManager;

import java.util.ArrayList;

/**
 * 浮窗功能
 *
 */
public class FloatWindowMenuItem extends GlobalMenuItem {


    public FloatWindowMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (context instanceof WebBrowserActivity) {
            if (params.getContent() instanceof WebBrowserParam) {
                WebBrowserParam param = (WebBrowserParam) params.getContent();
                if (param != null) {
                    // Business H5 pages without applet info are skipped: nothing is cached and the
                    // activity stays in front.
                    if (param.isBusinessH5() && param.getAppletInfo() == null) {
                        return;
                    }
                    //将浮窗的参数给缓存起来
                    ArrayList<WebBrowserParam> list = Cache.get("floatWeb", null);
                    if (list == null) {
                        list = new ArrayList<>();
                    }

                    boolean isContain = false;
                    // URL equality decides duplicates; a page already listed is neither re-added
                    // nor size-checked, but it still moves to the background.
                    for (WebBrowserParam mParam : list) {
                        if (mParam.getUrl().equals(param.getUrl())) {
                            isContain = true;
                            break;
                        }
                    }
                    //不包括在已存的浮窗中的时候 检查数量
                    if (!isContain) {
                        // The limit is one below maxAppletCount. For example, with a count of 5,
                        // four entries are allowed, and a fifth distinct page gets the toast and
                        // returns without backgrounding.
                        if (list.size() >= (WebRouter.maxAppletCount - 1)) {
                            ToastUtil.getInstance().showToast(R.string.qy_app_applet_float_over_max_tips, ToastUtil.TOAST_TYPE.WARNING);
                            return;
                        } else {
                            //都没有包括 并且数量没满的时候
                            list.add(param);
                            // Writes the list back under the same key so the new entry is stored.
                            Cache.put("floatWeb", list);
                        }
                    }

                    ((WebBrowserActivity) context).moveToBackground();

                }
            }
        }


    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_content_level1);
    }

    @Override
    public String getTitle() {
        return IconManager.resetLoader().getIcon("浮窗");
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_app_applet_dialog_float_window);
    }

}
