/*
 * Shows a bottom-sheet menu over an edited image whose path arrives in the "edited_path" extra.
 * The menu can forward the image into a chat, share it as a work-world post or save it to the
 * gallery. onCreate builds the File once and opens the sheet straight away. The sheet's dismiss
 * listener finishes the activity, so every menu choice ends the screen by dismissing the sheet.
 * Forward, share and save set RESULT_OK with "canFinish" before dismissing; cancel sets no result.
 */
package com.galveza.component_chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.entity.ShareMsgEntity;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.ContextUtil;
import com.altano.base.utils.FileUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.hawk.Hawk;
import com.galveza.export.chat.ChatServiceUtil;

import java.io.File;

public class ImageEditOverActivity extends AppCompatActivity {

    public String imagePath = "";

    public File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.color_000000)
                .init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_chat_activity_image_edit_over);
        // A missing extra leaves imagePath null, and new File(null) throws, so callers must always
        // pass the path.
        imagePath = getIntent().getStringExtra("edited_path");
        file = new File(imagePath);
        showBottomSheet();

    }

    /**
     * Any way the sheet closes, whether by a menu tap, cancel, back or a touch outside it, runs
     * the dismiss listener and so finishes this activity.
     */
    private void showBottomSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        View view = View.inflate(this, R.layout.qy_chatui_dialog_edit_menu, null);
        // The share entry is shown only when the stored "hasWorkWorld" flag is true.
        if (!((boolean) Hawk.get("hasWorkWorld"))) {
            view.findViewById(R.id.menu_share).setVisibility(View.GONE);
        }
        view.findViewById(R.id.menu_turn).setOnClickListener(v -> onTurnMenuClick(dialog, v));
        view.findViewById(R.id.menu_share).setOnClickListener(v -> onShareMenuClick(dialog, v));
        view.findViewById(R.id.menu_save).setOnClickListener(v -> onSaveMenuClick(dialog, v));
        // Cancel sets no result, so the caller receives the default RESULT_CANCELED when this
        // activity finishes.
        view.findViewById(R.id.menu_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        ContextUtil.activityAvaliable(ImageEditOverActivity.this);
        dialog.show();
    }

    private void onTurnMenuClick(BottomSheetDialog dialog, View view) {
        Intent intent = new Intent();
        intent.putExtra("canFinish", true);
        // "canFinish" tells the caller it may close its editor too, and the
        // result must be set before dismiss finishes this activity.
        setResult(RESULT_OK, intent);
        dialog.dismiss();
        // The chat picker is launched from this activity after dismiss, with the edited image
        // passed as a file uri.
        turn(file);
    }

    private void onShareMenuClick(BottomSheetDialog dialog, View view) {
        Intent intent = new Intent();
        intent.putExtra("canFinish", true);
        setResult(RESULT_OK, intent);
        dialog.dismiss();
        ARouter.getInstance().build("/workworld/SharePostActivity")
                .withString("sharePic", "file://" + file.getAbsolutePath())
                .navigation(ImageEditOverActivity.this);
    }

    private void onSaveMenuClick(BottomSheetDialog dialog, View view) {
        // Saving runs before dismiss, and the result is set whether or not the copy succeeded.
        save(view.getContext(), file);
        Intent intent = new Intent();
        intent.putExtra("canFinish", true);
        setResult(RESULT_OK, intent);
        dialog.dismiss();

    }

    private void turn(File file) {
        // The entity uses the same type 0 that the image history screen uses for image entities;
        // the Boolean.TRUE and the trailing 0 are passed to the chat-address service as they
        // stand.
        ShareMsgEntity shareMsgEntity = new ShareMsgEntity();
        shareMsgEntity.setmImageUri(Uri.parse("file://" + file.getAbsolutePath()));
        shareMsgEntity.setmType(0);
        ChatServiceUtil.navigateChatAddress(ImageEditOverActivity.this,
                shareMsgEntity,
                null, null, null, null, null, null, Boolean.TRUE, null, null, 0);

    }

    /**
     * Success needs the file to be non-null, to exist and to be copied into the pictures
     * collection under a millisecond timestamp plus ".jpg". If any of these checks fails, the
     * save-failed toast is shown instead.
     */
    private void save(Context context, File file) {
        if (file != null && file.exists() && FileUtil.copyToPictures(context, file, System.currentTimeMillis() + ".jpg")) {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_to_gallery), ToastUtil.TOAST_TYPE.SUCCESS);
        } else {
            ToastUtil.getInstance().showToast(AppResourceUtils.getResourceString(R.string.qy_resource_save_failed), ToastUtil.TOAST_TYPE.ERROR);
        }
    }
}
