// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): one cell of the sticker
// grid; shows the sticker's image, from its file when downloaded, else from the CDN.
package io.rong.sticker.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.rong.sticker.businesslogic.StickerPackageStorageTask;
import io.rong.sticker.model.Sticker;

public class StickerGridItemView extends LinearLayout {

    private final ImageView image;
    private final TextView digest;
    private Sticker sticker;

    public StickerGridItemView(Context context, int rowNum) {
        super(context);
        setOrientation(VERTICAL);
        image = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        digest = new TextView(context);
        addView(digest);
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
        digest.setText(sticker.getDigest());
        String path = StickerPackageStorageTask.isStickerExist(sticker.getPackageId(), sticker.getStickerId(), sticker.getType())
                ? StickerPackageStorageTask.getStickerImageFilePath(sticker.getPackageId(), sticker.getStickerId(), sticker.getType())
                : StickerPackageStorageTask.getStickerImageFileRemotePath(sticker.getPackageId(), sticker.getStickerId(), sticker.getType());
        Glide.with(image).load(path).into(image);
    }

    public Sticker getSticker() {
        return sticker;
    }
}
