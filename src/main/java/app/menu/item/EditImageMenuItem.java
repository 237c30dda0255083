package app.menu.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altano.appresource.entity.GlobalMenuParams;
import com.altano.base.encrypt.HashEncryptUtils;
import com.altano.base.utils.FileUtil;
import com.galveza.iot.R;

import app.media.image.viewer.model.ImageMessageContent;

import java.io.File;

import me.minetsh.imaging.IMGEditActivity;

/**
 * Menu entry that opens the image editor on a picture from a chat message. It needs TYPE_PIC
 * params whose content is an ImageMessageContent and whose extra is the image's local File; any
 * other params make execute do nothing. The editor reads that file and is given an output path
 * under the app's external files directory, in an image folder, with a name derived from the
 * message's original field.
 */
public class EditImageMenuItem extends GlobalMenuItem {

    public EditImageMenuItem(Context context, GlobalMenuParams params) {
        super(context, params);
    }

    @Override
    public void execute() {
        if (params.getType() == GlobalMenuParams.MenuType.TYPE_PIC && params.getContent() instanceof ImageMessageContent) {
            if (params.getExtra() instanceof File) {

                // The context must be an Activity, because the cast and the startActivity and
                // overridePendingTransition calls on it require one.
                Activity activity = (Activity) context;

                ImageMessageContent imageMessageContent = (ImageMessageContent) params.getContent();
                // The MD5 of the original source gives a stable file name, so editing the same
                // image again targets the same output path.
                String id = HashEncryptUtils.getMD5String(imageMessageContent.original);
                String storePath = activity.getExternalFilesDir(null).getAbsolutePath() + "/image";
                String fileName = id + ".jpeg";

                File outFile = FileUtil.createFile(storePath, fileName);
                // A null result from createFile means no output file was prepared, and the editor
                // is not opened.
                if (outFile != null) {

                    String outPath = outFile.getPath();

                    Intent intent = new Intent(activity, IMGEditActivity.class);
                    intent.putExtra("IMAGE_URI", Uri.parse("file://" + ((File) params.getExtra()).getPath()));
                    intent.putExtra("IMAGE_SAVE_PATH", outPath);
                    intent.putExtra("IMAGE_EXTRA_ACTION", true);
                    activity.startActivity(intent);
                    // Passing zero for both animations turns off the transition for this activity
                    // switch.
                    activity.overridePendingTransition(0, 0);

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
        return context.getString(com.galveza.component_chat.R.string.qy_chat_icon_edit);
    }

    @Override
    public String getHint() {
        return context.getString(R.string.qy_resource_edit);
    }

}
