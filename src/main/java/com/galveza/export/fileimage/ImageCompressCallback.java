/*
 * Receives the compressed image list from ImageCompressService.doCompress.
 */
package com.galveza.export.fileimage;

import java.util.ArrayList;

public interface ImageCompressCallback {

    void afterCompressed(ArrayList<String> list);
}
