// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): a package's meta.json
// (its stickers).
package io.rong.sticker.model;

import java.util.List;

public class StickerPackageInfo {

    private List<Sticker> stickers;

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
