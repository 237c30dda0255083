/*
 * Callback interface that receives the text a sticker search runs on.
 */
package io.rong.sticker.businesslogic;

public interface OnStickerSearchListener {
    void onSearch(String text);
}
