// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the CDN's package
// configuration (pkgsConfig.json); the app reads none of its fields.
package io.rong.sticker.model;

public class StickerPackagesConfigInfo {
}
