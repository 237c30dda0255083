// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the emoticon-board tab of
// recommended packages not downloaded yet.
package io.rong.sticker.emoticontab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.sticker.model.StickerPackage;

public class RecommendTab implements IEmoticonTab {

    private final List<StickerPackage> packages = new ArrayList<>();
    private final MutableLiveData<String> editInfo = new MutableLiveData<>();

    public RecommendTab(List<StickerPackage> packages) {
        if (packages != null) {
            this.packages.addAll(packages);
        }
    }

    public void removePackage(StickerPackage sp) {
        for (int i = packages.size() - 1; i >= 0; i--) {
            if (packages.get(i).getPackageId() != null && packages.get(i).getPackageId().equals(sp.getPackageId())) {
                packages.remove(i);
            }
        }
    }

    public boolean isEmpty() {
        return packages.isEmpty();
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return new ColorDrawable(0xFF90A4AE);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup container) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (StickerPackage sp : packages) {
            TextView name = new TextView(context);
            name.setText(sp.getName());
            list.addView(name);
        }
        return list;
    }

    @Override
    public void onTableSelected(int index) {
    }

    @Override
    public LiveData<String> getEditInfo() {
        return editInfo;
    }

    @Override
    public String obtainTabIcon() {
        return null;
    }

    @Override
    public int order() {
        return 2;
    }
}
