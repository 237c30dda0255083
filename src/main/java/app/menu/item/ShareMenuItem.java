package app.menu.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.entity.WebBrowserParam;
import com.galveza.component.lego.R;
import com.galveza.export.workworld.WorkWorldServiceUtil;

import app.media.image.viewer.model.ImageMessageContent;

import java.io.File;

/**
 * 分享功能
 */
public class ShareMenuItem extends GlobalMenuItem {

    public ShareMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC && params.getContent() instanceof ImageMessageContent && params.getExtra() instanceof File) {
            boolean isGif = ((ImageMessageContent) params.getContent()).isGif;
            // GIF pictures are skipped without any message.
            if (!isGif) {
                WorkWorldServiceUtil.navigateSharePostPage(context, "", "", "file://" + ((File) params.getExtra()).getAbsolutePath(), "", "", "", "", 0L, info -> {
                });
            }
        } else if (params.getType() == GlobalMenuParams.MenuType.TYPE_EDIT && params.getContent() instanceof String) {
            // Navigates by route path with the image URI under the "sharePic" key; the editing
            // activity is finished right after starting it.
            ARouter.getInstance().build("/workworld/SharePostActivity").withString("sharePic", "file://" + params.getContent()).navigation(context);
            //跳转分享之后 关闭编辑页面
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (params.getContent() instanceof WebBrowserParam) {
            //web分享
            WebBrowserParam content = (WebBrowserParam) params.getContent();
            // A missing title becomes an empty string; getCurrentUrl is shared rather than getUrl.
            String title = TextUtils.isEmpty(content.getUrlTitle()) ? "" : content.getUrlTitle();
            // The trailing callback ignores its result.
            WorkWorldServiceUtil.navigateSharePostPage(context, title, content.getCurrentUrl(), "", "", "", "", "", 0L, info -> {
            });
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.qy_app_theme_value);
    }

    @Override
    public String getTitle() {
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_share);
    }

    @Override
    public String getHint() {
        return context.getString(com.galveza.iot.R.string.qy_resource_share_work_circle);
    }

}
