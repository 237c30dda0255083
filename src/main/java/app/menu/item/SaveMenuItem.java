/*
 * Saves an image into the device pictures collection through FileUtil.copyToPictures and reports
 * the outcome with a toast. Two inputs are handled: a picture target whose extra is the image
 * File, and an edit target whose content is a file path String. After an edit target is handled,
 * the hosting activity is closed. Any other combination of type and payload does nothing.
 */
package app.menu.item;

import android.app.Activity;
import android.content.Context;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.iot.R;

import app.media.image.viewer.model.ImageMessageContent;

import java.io.File;

/**
 * 保存图片
 *
 */
public class SaveMenuItem extends GlobalMenuItem {

    public SaveMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC && params.getExtra() instanceof File) {
            File image = (File) params.getExtra();

            if (image == null || !image.exists()) {
                ToastUtil.getInstance().showToast(R.string.qy_resource_save_failed, ToastUtil.TOAST_TYPE.ERROR);
                return;
            }

            // The GIF flag from ImageMessageContent takes precedence; otherwise the file name is
            // checked, so any name containing ".gif", such as "a.gif.tmp", counts.
            boolean isGif = false;
            if (params.getContent() instanceof ImageMessageContent) {
                isGif = ((ImageMessageContent) params.getContent()).isGif;
            } else {
                isGif = image.getName().contains(".gif");
            }

            // Names the copy by the current time in milliseconds plus the matching extension, so
            // the source file name is not reused.
            String newFileName = System.currentTimeMillis() + (isGif ? ".gif" : ".jpg");

            if (FileUtil.copyToPictures(context, image, newFileName)) {
                ToastUtil.getInstance().showToast(R.string.qy_resource_save_to_gallery, ToastUtil.TOAST_TYPE.SUCCESS);
            } else {
                ToastUtil.getInstance().showToast(R.string.qy_resource_save_failed, ToastUtil.TOAST_TYPE.ERROR);
            }
        } else if (params.getType() == GlobalMenuParams.MenuType.TYPE_EDIT && params.getContent() instanceof String) {
            // Edited images are always saved under a .jpg name, with no GIF check.
            File filePath = new File((String) params.getContent());
            String newFileName = System.currentTimeMillis() + ".jpg";
            // A missing file shows the same failure toast as a failed copy, and in every case the
            // edit page is closed afterwards.
            if (filePath.exists()) {
                if (FileUtil.copyToPictures(context, filePath, newFileName)) {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_to_gallery), ToastUtil.TOAST_TYPE.SUCCESS);
                } else {
                    ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
                }
            } else {
                ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
            }
            //保存到本地之后 关闭编辑页面
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public int getTextColor() {
        return context.getResources().getColor(R.color.text_content_level1);
    }

    @Override
    public String getTitle() {
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_save);
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_save);
    }

}
