/*
 * Handles removal of an entry from the selected-files bottom sheet. It drops the file's path from
 * the activity's per-directory selection map, refreshes the matching row of the activity's file
 * list and updates the selection count. It then removes the entry from the sheet's own list. The
 * activity, the sheet list, its adapter and the dialog are all passed in at construction and
 * shared with their owners, so the callback changes their state directly. The check callbacks here
 * return false or do nothing.
 */
package com.galveza.fileimage.preview;

import com.altano.appresource.entity.FileModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.fileimage.activity.FileChooseActivity;
import com.galveza.fileimage.adapter.FileSelectedAdapter;
import com.galveza.fileimage.callback.FileSelectorCallback;

import java.util.List;

public class FileOperateCallback implements FileSelectorCallback {
    public final List files;
    public final FileSelectedAdapter adapter;
    public final FileChooseActivity activity;
    public final BottomSheetDialog dialog;

    @Override
    public boolean isCheck(FileModel model) {
        return false;
    }

    @Override
    public void checkFile(FileModel model, int position) {

    }

    @Override
    public void checkDir(FileModel model, int position) {

    }

    @Override
    public void delFile(FileModel file) {
        // 选择列表删除文件，内部文件列表对应的的项目重新刷新显示
        String dirPath = file.getFileDir();
        // Selections are grouped by directory path, so the path is removed from the list kept for
        // the file's own directory.
        List currentList = activity.selectedPaths.get(dirPath);
        String filePath = file.getFilePath();
        currentList.remove(filePath);
        List<FileModel> fileList = activity.fileAdapter.files;
        // The row is found by comparing paths rather than objects. The index stays -1 when the
        // file is not in the list currently shown, and then no row is refreshed.
        int fileIndex = -1;
        for (int i = 0; i < fileList.size(); i++) {
            if (fileList.get(i).getFilePath().equals(filePath)) {
                fileIndex = i;
                break;
            }
        }
        if (fileIndex != -1) {
            activity.fileAdapter.notifyItemChanged(fileIndex);
        }
        activity.updateSelectCount();

        // 删除记录项，如果没有项目了，关闭弹窗
        int index = files.indexOf(file);
        files.remove(index);
        if (files.size() > 0) {
            adapter.notifyItemRemoved(index);
        }else {
            dialog.dismiss();
        }
    }

    public FileOperateCallback(FileChooseActivity activity,
                               List files,
                               FileSelectedAdapter adapter,
                               BottomSheetDialog dialog) {
        this.activity = activity;
        this.files = files;
        this.adapter = adapter;
        this.dialog = dialog;
    }
}
