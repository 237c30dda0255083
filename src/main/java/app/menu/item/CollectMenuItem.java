/*
 * Menu entry that toggles whether the applet behind a web page is in the user's collection. The
 * constructor captures the AppletInfo once from a WebBrowserParam. execute sends it to the
 * app-center service, and the callback then updates the applet's local collection flag and shows a
 * toast. Because getTitle and getHint read that same flag, the menu shows the new state once it is
 * bound again.
 */
package app.menu.item;

import android.app.Activity;
import android.content.Context;

import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.ContextUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.appcenter.event.AppCenterRefreshEvent;
import com.galveza.iot.R;

import app.icon.IconManager;

import org.greenrobot.eventbus.EventBus;

public class CollectMenuItem extends GlobalMenuItem {

    /**
     * Null when the params carry no WebBrowserParam; then execute does nothing, and the title and
     * hint keep their not-collected form.
     */
    public AppletInfo applet;

    public CollectMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
        if (params != null && params.getContent() instanceof WebBrowserParam) {
            this.applet = ((WebBrowserParam) params.getContent()).getAppletInfo();
        }
    }

    @Override
    public void execute() {
        if (applet != null) {
            // The service lookup can return null; in that case no request is made and a warning
            // toast is shown instead.
            if (AppCenterServiceUtil.getAppCenterApiService() != null) {
                AppCenterServiceUtil.getAppCenterApiService().getAppCollection(applet, new AyResponseCallback<Boolean>() {

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        // These guards skip the flag update and toast when the context is an
                        // Activity that ContextUtil reports as not available.
                        if (applet == null) return;
                        if (context instanceof Activity && !ContextUtil.activityAvaliable((Activity) context)) return;
                        // On a failed request the flag is set to the value it already holds, and
                        // the message is chosen from that unchanged state: cancel-failed if
                        // collected, collect-failed if not.
                        if (applet.isCollection()) {
                            applet.setCollection(true);
                            ToastUtil.getInstance().showToast(R.string.qy_app_applet_dialog_cancel_collect_fail_tips, ToastUtil.TOAST_TYPE.ERROR);
                        } else {
                            applet.setCollection(false);
                            ToastUtil.getInstance().showToast(R.string.qy_app_applet_dialog_collect_fail_tips, ToastUtil.TOAST_TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        super.onSuccess(data);
                        // The sticky refresh event is posted before the guards, so app-center
                        // listeners are told to refresh even when this screen is gone.
                        EventBus.getDefault().postSticky(new AppCenterRefreshEvent());
                        if (applet == null) return;
                        if (context instanceof Activity && !ContextUtil.activityAvaliable((Activity) context)) return;
                        // True means the toggle took effect: for example, a collected applet
                        // becomes uncollected and the cancel-success toast shows. False keeps the
                        // flag and shows the matching failure toast, as onFail does.
                        if (data) {
                            if (applet.isCollection()) {
                                applet.setCollection(false);
                                ToastUtil.getInstance().showToast(R.string.qy_app_applet_dialog_cancel_collect_success_tips, ToastUtil.TOAST_TYPE.SUCCESS);
                            } else {
                                applet.setCollection(true);
                                ToastUtil.getInstance().showToast(R.string.qy_resource_collection_success, ToastUtil.TOAST_TYPE.SUCCESS);
                            }
                        } else {
                            if (applet.isCollection()) {
                                applet.setCollection(true);
                                ToastUtil.getInstance().showToast(R.string.qy_app_applet_dialog_cancel_collect_fail_tips, ToastUtil.TOAST_TYPE.ERROR);
                            } else {
                                applet.setCollection(false);
                                ToastUtil.getInstance().showToast(R.string.qy_app_applet_dialog_collect_fail_tips, ToastUtil.TOAST_TYPE.ERROR);
                            }
                        }
                    }
                });
            } else {
                ToastUtil.getInstance().showToast(R.string.qy_resource_unfound_plugin, ToastUtil.TOAST_TYPE.WARNING);
            }
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.color_26caa1);
    }

    @Override
    public String getTitle() {
        // The icon key switches when the applet is collected, so the glyph follows the current
        // flag.
        String collectTitle = IconManager.resetLoader().getIcon("收藏");
        if (applet != null && applet.isCollection()) {
            collectTitle = IconManager.resetLoader().getIcon("最新动态");
        }
        return collectTitle;
    }

    @Override
    public String getHint() {
        String collectText = context.getString(R.string.qy_app_applet_dialog_collect);
        if (applet != null && applet.isCollection()) {
            collectText = context.getString(R.string.qy_app_applet_dialog_collected);
        }
        return collectText;
    }

}
