/*
 * Shared holder for at most one sticker search popup. Showing a new one first dismisses and drops
 * the old one, and dismiss clears the reference so the next show starts fresh.
 */
package io.rong.sticker.businesslogic;

import android.content.Context;
import android.view.View;

import io.rong.sticker.model.Sticker;
import io.rong.sticker.widget.StickerSearchPopupWindow;

import java.util.List;

public class StickerSearchPopupWindowManager {

    private StickerSearchPopupWindowManager() {
    }

    public static class InstanceHolder {
        public static StickerSearchPopupWindowManager mInstance = new StickerSearchPopupWindowManager();

        private InstanceHolder() {
        }
    }

    public static StickerSearchPopupWindowManager getInstance() {
        return InstanceHolder.mInstance;
    }

    private StickerSearchPopupWindow mStickerSearchPopupWindow;

    public void showPopupWindow(Context context, View view, List<Sticker> stickers) {
        // Dismissing first keeps a single popup on screen.
        dismiss();
        mStickerSearchPopupWindow = new StickerSearchPopupWindow(context, stickers);
        mStickerSearchPopupWindow.show(view);
    }

    public void dismiss() {
        // The reference is dropped whether or not the window was still showing.
        if (mStickerSearchPopupWindow != null) {
            if (mStickerSearchPopupWindow.isShowing()) {
                mStickerSearchPopupWindow.dismiss();
            }
            mStickerSearchPopupWindow = null;
        }
    }

}
