// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): "my stickers", the list of
// downloaded packages, each with a button that removes it.
package io.rong.sticker.mysticker;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.sticker.businesslogic.StickerPackageDbTask;
import io.rong.sticker.businesslogic.StickerSearchManager;
import io.rong.sticker.model.StickerPackage;

public class MyStickerActivity extends AppCompatActivity {

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的表情");
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        setContentView(scroll);
        showPackages();
    }

    private void showPackages() {
        list.removeAllViews();
        for (StickerPackage sp : StickerPackageDbTask.getInstance().getDownloadPackages()) {
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            name.setText(sp.getName());
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button remove = new Button(this);
            remove.setText("移除");
            remove.setOnClickListener(v -> {
                if (sp.getStickers() != null) {
                    StickerSearchManager.getInstance().removeStickers(sp.getStickers());
                }
                StickerPackageDbTask.getInstance().deletePackage(sp.getPackageId());
                showPackages();
            });
            row.addView(remove);
            list.addView(row);
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无表情");
            list.addView(empty);
        }
    }
}
