/*
 * Host callbacks for a file list: delete a file, check a file or folder at a position, and query
 * its check state.
 */
package com.galveza.fileimage.callback;

import com.altano.appresource.entity.FileModel;

public interface FileSelectorCallback {
    void delFile(FileModel file);

    void checkFile(FileModel file,int pos);

    boolean isCheck(FileModel file);

    void checkDir(FileModel file,int pos);
}
