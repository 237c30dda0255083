/*
 * Lets an image list check an ImageModel at a position and query its state.
 */
package com.galveza.fileimage.callback;

import com.altano.appresource.entity.ImageModel;

public interface ImageSelectorCallback {
    void checkFile(ImageModel file,int pos);

    boolean isCheck(ImageModel file);
}
