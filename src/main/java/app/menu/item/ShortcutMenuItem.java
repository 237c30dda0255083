package app.menu.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.AppletInfo;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.encrypt.HashEncryptUtils;
import com.galveza.iot.R;
import com.galveza.view.AlertDialog;
import com.tencent.mmkv.MMKV;
import com.wkjack.rxresultx.RxResult;

import app.icon.IconManager;
import app.launch.util.DeepLinkRouter;
import app.shortcut.ShortcutBuilder;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Menu entry that pins a launcher shortcut back to the current web page or applet. execute fills a
 * ShortcutBuilder with an id, a label and a JSON extras string, and draws an icon bitmap through
 * DeepLinkRouter. It then either adds the shortcut or reports that one already exists. Business
 * applets are keyed by their app id and plain links by the MD5 of their URL. showShortcutTips runs
 * before each add and uses an MMKV flag to remember whether the user turned off the permission
 * hint.
 */
public class ShortcutMenuItem extends GlobalMenuItem {

    public ShortcutMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getContent() instanceof WebBrowserParam) {
            WebBrowserParam webBrowserParam = (WebBrowserParam) params.getContent();

            ShortcutBuilder builder = new ShortcutBuilder();
            // The extras JSON holds the URL, the business flag and the enterprise id, plus the
            // AppletInfo serialized with fastjson when present. It is turned into one string and
            // passed through setExtras.
            JSONObject extras = new JSONObject();
            extras.put("Url", (webBrowserParam.getUrl()));
            extras.put("BusinessH5", webBrowserParam.isBusinessH5());
            extras.put("AppletEntId", webBrowserParam.getEntId());
            String shortcutName = "";
            String shortcutTitle = "";
            String shortcutIcon = "";
            String shortcutIconColor = "";

            AppletInfo appletInfo = webBrowserParam.getAppletInfo();
            if (appletInfo != null) {
                shortcutName = appletInfo.getAppId();
                shortcutTitle = appletInfo.getName();
                shortcutIcon = appletInfo.getIconName();
                shortcutIconColor = appletInfo.getIconColor();
                extras.put("AppletInfo", JSON.toJSONString(appletInfo));
            } else {
                shortcutIcon = "qy-earth";
                shortcutIconColor = "#4680ff";
            }
            String extrasJson = extras.toJSONString();
            Bitmap iconBitmap = null;

            if (webBrowserParam.isBusinessH5()) {
                // A business page needs the applet's id as the shortcut id. Without applet info
                // the id stays empty, so the add is refused with a warning toast.
                if (TextUtils.isEmpty(shortcutName)) {
                    ToastUtil.getInstance().showToast(R.string.qy_app_shortcut_add_fail_tips, ToastUtil.TOAST_TYPE.WARNING);
                    return;
                }
                builder.setId(shortcutName);
                builder.setLabel(shortcutTitle);
                builder.setExtras(extrasJson);
                iconBitmap = DeepLinkRouter.getInstance().createIconBitmap(context, shortcutIcon, shortcutIconColor);
            } else {
                // Plain links use the MD5 of the URL as id. Adding the same URL twice therefore
                // yields the same id, and on API 25 and up the hasShortcut check below reports it
                // as already added.
                shortcutName = HashEncryptUtils.getMD5String(webBrowserParam.getUrl());
                // When the page has no title, the label falls back to a generic link string.
                shortcutTitle = TextUtils.isEmpty(webBrowserParam.getUrlTitle()) ? AppResourceUtils.getResourceString(R.string.qy_resource_link) : webBrowserParam.getUrlTitle();
                builder.setId(shortcutName);
                builder.setLabel(shortcutTitle);
                builder.setExtras(extrasJson);
                iconBitmap = DeepLinkRouter.getInstance().createIconBitmap(context, "链接", "#4680ff");
            }

            // On API 25 (N_MR1) and up, the router checks for an existing shortcut with this
            // builder before adding. Older versions skip the check and use the compatibility path,
            // so repeats are not detected there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (DeepLinkRouter.getInstance().hasShortcut(builder)) {
                    ToastUtil.getInstance().showToast(R.string.qy_app_shortcut_added_tips, ToastUtil.TOAST_TYPE.WARNING);
                } else {
                    showShortcutTips();
                    DeepLinkRouter.getInstance().addShortcut(builder, iconBitmap);
                }
            } else {
                showShortcutTips();
                DeepLinkRouter.getInstance().addShortcutCompat(builder, iconBitmap);
            }
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.color_fb8c31);
    }

    @Override
    public String getTitle() {
        return IconManager.resetLoader().getIcon("添加到桌面");
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_app_applet_dialog_add_home_shortcut);
    }

    /**
     * Ends with a success toast saying the shortcut is being added, whether or not the hint dialog
     * is built.
     */
    public final void showShortcutTips() {
        // The key defaults to true, so the dialog is built until the user taps the not-remind
        // button, which stores false.
        if (MMKV.defaultMMKV().decodeBool("shortcut_show_tips", true)) {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setMessage(context.getString(R.string.qy_app_applet_dialog_shortcut_permission_title));
            dialog.setMessageExtra(context.getString(R.string.qy_app_applet_dialog_shortcut_permission_tips), 15f);
            dialog.getMessageView().setGravity(Gravity.CENTER);
            // The not-remind choice is written to MMKV before the dialog closes, so later calls
            // skip building the hint.
            dialog.setPositiveButton(context.getString(R.string.qy_resource_not_remind), v -> {
                MMKV.defaultMMKV().encode("shortcut_show_tips", false);
                dialog.dismiss();
            });
            dialog.setNegativeButton(context.getString(R.string.qy_app_applet_dialog_know_detail), v -> {
                openHelpPage(dialog, v);
            });
        }
        ToastUtil.getInstance().showToast(R.string.qy_app_shortcut_add_tips, ToastUtil.TOAST_TYPE.SUCCESS);
    }

    /**
     * Dismisses the hint first, then opens the help page in the in-app browser through ARouter. A
     * FragmentActivity context starts it through RxResult; any other context lets the postcard
     * navigate by itself.
     */
    private void openHelpPage(AlertDialog dialog, View v) {
        dialog.dismiss();
        WebBrowserParam webBrowserParam = new WebBrowserParam();
        webBrowserParam.setUrl(BaseInfo.URL + "/microapp/h5/setting-help");
        Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                .withParcelable("webBrowserParam", webBrowserParam);
        if (context instanceof FragmentActivity) {
            RxResult.in((FragmentActivity) context).start(postcard, null);
        } else {
            postcard.navigation();
        }
    }

}
