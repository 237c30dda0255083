// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): one sticker of a package,
// as the package's meta.json lists it.
package io.rong.sticker.model;

import java.io.Serializable;

public class Sticker implements Serializable {

    private String packageId;
    private String stickerId;
    private String digest;
    private String type;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
