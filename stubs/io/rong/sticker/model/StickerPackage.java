// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): a sticker package as the
// sticker CDN's package list describes it; preload 1 marks a package shipped with the board.
package io.rong.sticker.model;

import java.io.Serializable;
import java.util.List;

public class StickerPackage implements Serializable {

    private String packageId;
    private String name;
    private String icon;
    private String banner;
    private String intro;
    private String copyright;
    private int preload;
    private List<Sticker> stickers;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int isPreload() {
        return preload;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }
}
