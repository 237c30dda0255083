// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the input area's state (board open
// or not, sticker search on typed text).
package io.rong.imkit.conversation.extension;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RongExtensionViewModel extends ViewModel {

    /** Told the typed text so stickers matching it can be offered. */
    public interface OnStickerSearchListener {
        void onSearch(String text);
    }

    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>(false);
    private OnStickerSearchListener onStickerSearchListener;

    public MutableLiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    public void collapseExtensionBoard() {
        extensionBoardState.setValue(false);
    }

    public void setOnStickerSearchListener(OnStickerSearchListener listener) {
        onStickerSearchListener = listener;
    }

    public void onTextChanged(String text) {
        if (onStickerSearchListener != null) {
            onStickerSearchListener.onSearch(text);
        }
    }
}
