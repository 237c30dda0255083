/*
 * Handles ARouter lookups that find no route. onLost silently skips API-style paths, and for any
 * other path it picks a long toast by the postcard's group, so a failed navigation tells the user
 * why instead of doing nothing.
 */
package com.android.ayplatform.config.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.altano.appresource.util.ToastUtil;
import com.galveza.export.dashboard.DashboardServiceUtil;
import com.galveza.export.fileimage.FileImageServiceUtil;
import com.galveza.iot.R;

import java.util.regex.Pattern;

/**
 * 路由丢失时的统一降级处理，以Toast提示错误信息
 */
@Route(path = "/unsupport/support")
public class GlobalDegradeService implements DegradeService {

    @Override
    public void onLost(Context context, Postcard postcard) {
        // Pattern.matches needs the whole path to match. So "/user/api/login" returns with no
        // toast, while "/user/api/get-info" falls through because \w has no hyphen.
        if (Pattern.matches("/[a-zA-Z]+/api/\\w+", postcard.getPath())) {
            return;
        }

        String group = postcard.getGroup();
        if (TextUtils.isEmpty(group)) {
            ToastUtil.getInstance().showLongToast(R.string.qy_resource_error_router_path);
        } else {
            // The group gets a leading slash so the case labels read like path roots; group
            // "coreflow" becomes "/coreflow".
            switch ("/" + group) {
                case "/coreflow":
                    ToastUtil.getInstance().showLongToast(R.string.qy_resource_umsupport_native_form);
                    break;
                case "/bluetooth":
                    ToastUtil.getInstance().showLongToast(R.string.qy_resource_unfound_bluetooth_plugin);
                    break;
                case "/fileImagePath":
                    // 无论服务是否存在都提示路由错误
                    FileImageServiceUtil.getFileImageJumpService();
                    ToastUtil.getInstance().showLongToast(R.string.qy_resource_error_router_path);
                    break;
                // A lost route in the pay group shows nothing at all.
                case "/pay":
                    break;
                case "/dashboard":
                    // 无论服务是否存在都提示路由错误
                    DashboardServiceUtil.getDashboardService();
                    ToastUtil.getInstance().showLongToast(R.string.qy_resource_error_router_path);
                    break;
                default:
                    ToastUtil.getInstance().showLongToast(R.string.qy_resource_error_router_path);
            }
        }
    }

    /**
     * Nothing to set up here; onLost keeps no state between calls.
     */
    @Override
    public void init(Context context) {

    }
}
