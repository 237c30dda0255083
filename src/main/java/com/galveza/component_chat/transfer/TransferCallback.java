/*
 * Transfer callback that receives an error code, a success signal or progress sizes.
 */
package com.galveza.component_chat.transfer;

public interface TransferCallback {

    void onError(int code);

    void onSuccess();

    void onProgress(long uploadSize, long filelLength, int lengthComplete);
}
