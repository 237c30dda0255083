/*
 * Offers a bottom-sheet menu of photo, picture and file entries, and builds the camera intent for
 * the photo entry. Each entry calls the matching FileOperateListener method. The sheet closes only
 * when there is no listener or that method returns true. takePhoto records the chosen output file
 * in the static cameraImgPath, which getCameraImgPath returns afterwards, so the path read is the
 * one from the latest takePhoto call.
 */
package com.altano.coreflow.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.altano.appresource.util.Utils;
import com.altano.base.utils.FileUtil;
import com.altano.coreflow.CoreFlowResourceIds;
import com.altano.coreflow.ViewIds;
import com.altano.coreflow.entity.FileSelectType;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class FileImgDialog {

    /**
     * Shared by all callers and overwritten on each takePhoto call; it stays "" until the first
     * call.
     */
    private static String cameraImgPath = "";//保存相机照片的地址
    public static int maxNum = 5;

    public static String getCameraImgPath() {
        return cameraImgPath;
    }

    /**
     * Each method returns whether the sheet should close after its entry is tapped; false leaves
     * it open.
     */
    @Keep
    public interface FileOperateListener {
        boolean takePhoto();

        boolean choosePic();

        boolean chooseFile();
    }


    /**
     * The three entries' visibility follows fileType's ordinal, and ordinals beyond 6 leave the
     * visibility set in the layout. A null fileType returns after the layout is inflated but
     * before anything is shown.
     */
    public static void showDialog(Context context, FileSelectType fileType, final FileOperateListener operateListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, CoreFlowResourceIds.fileImgDialogLayout, null);
        TextView tvTitle = (TextView) view.findViewById(ViewIds.fileDialogTitle);
        TextView tvTakePic = (TextView) view.findViewById(ViewIds.fileDialogTakePhoto);
        TextView tvChoosePic = (TextView) view.findViewById(ViewIds.fileDialogChoosePic);
        TextView chooseFile = (TextView) view.findViewById(ViewIds.fileDialogChooseFile);

        if (null == fileType) return;

        // A null or empty type name shows as a blank title.
        String title = TextUtils.isEmpty(fileType.getTypeName()) ? "" : fileType.getTypeName();
        tvTitle.setText(title);

        // 按选择类型的序号决定显示哪些入口
        switch (fileType.ordinal()) {
            // Ordinals 0 to 2 show one entry each: picture, photo, file. Ordinals 3 to 5 show
            // pairs: picture+photo, picture+file, photo+file. Ordinal 6 shows all three.
            case 0:
                tvChoosePic.setVisibility(View.VISIBLE);
                tvTakePic.setVisibility(View.GONE);
                chooseFile.setVisibility(View.GONE);
                break;
            case 1:
                tvChoosePic.setVisibility(View.GONE);
                tvTakePic.setVisibility(View.VISIBLE);
                chooseFile.setVisibility(View.GONE);
                break;
            case 2:
                tvChoosePic.setVisibility(View.GONE);
                tvTakePic.setVisibility(View.GONE);
                chooseFile.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvChoosePic.setVisibility(View.VISIBLE);
                tvTakePic.setVisibility(View.VISIBLE);
                chooseFile.setVisibility(View.GONE);
                break;
            case 4:
                tvChoosePic.setVisibility(View.VISIBLE);
                tvTakePic.setVisibility(View.GONE);
                chooseFile.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvChoosePic.setVisibility(View.GONE);
                tvTakePic.setVisibility(View.VISIBLE);
                chooseFile.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvChoosePic.setVisibility(View.VISIBLE);
                tvTakePic.setVisibility(View.VISIBLE);
                chooseFile.setVisibility(View.VISIBLE);
                break;

        }

        // If the listener's method returns false, return early so the sheet stays open; with no
        // listener the sheet just closes.
        tvTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operateListener) {
                    if (!operateListener.takePhoto()) return;
                }
                dialog.dismiss();
            }
        });

        tvChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operateListener) {
                    if (!operateListener.choosePic()) return;
                }
                dialog.dismiss();
            }
        });

        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != operateListener) {
                    if (!operateListener.chooseFile()) return;
                }
                dialog.dismiss();
            }
        });

        // Cancel always closes without calling the listener.
        view.findViewById(ViewIds.fileDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Touching outside the sheet also closes it, again without any listener call.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Unlike the FileSelectType overload, the photo and picture entries keep the layout's
     * visibility. Only the file entry is switched: isAllFile true hides it, and false shows it.
     */
    public static void showDialog(Context context, String title, boolean isAllFile, final FileOperateListener operateListener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View view = View.inflate(context, CoreFlowResourceIds.fileImgDialogLayout, null);
        TextView tvTitle = (TextView) view.findViewById(ViewIds.fileDialogTitle);
        tvTitle.setText(title);
        TextView tvTakePic = (TextView) view.findViewById(ViewIds.fileDialogTakePhoto);

        TextView tvChoosePic = (TextView) view.findViewById(ViewIds.fileDialogChoosePic);

        TextView chooseFile = (TextView) view.findViewById(ViewIds.fileDialogChooseFile);

        chooseFile.setVisibility(isAllFile ? View.GONE : View.VISIBLE);

        tvTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operateListener) {
                    if (!operateListener.takePhoto()) return;
                }
                dialog.dismiss();
            }
        });

        tvChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operateListener) {
                    if (!operateListener.choosePic()) return;
                }
                dialog.dismiss();
            }
        });

        chooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != operateListener) {
                    if (!operateListener.chooseFile()) return;
                }
                dialog.dismiss();
            }
        });

        view.findViewById(ViewIds.fileDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    //构建拍照 Intent
    public static Intent takePhoto(Context context) {
        // The caller must start the returned intent. The photo is written to the download
        // directory, in a file named by the current time to the second plus ".jpeg", so two calls
        // in the same second share one path. The directory is created first so the file path has a
        // parent to be written into.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 调用系统相机
        FileUtil.createDir(FileUtil.getDownloadDir());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = dateFormat.format(new Date()) + ".jpeg";
        String filePath = FileUtil.getDownloadDir() + "/" + filename;
        // Stored before returning so getCameraImgPath can locate the photo when the camera result
        // comes back.
        cameraImgPath = filePath;
        File imgFile = new File(cameraImgPath);
        Uri imgUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Utils.getFileProviderUri(context, imgFile) : Uri.fromFile(imgFile);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                imgUri);
        takeIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return takeIntent;
    }
}
