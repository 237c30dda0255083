// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): the emoticon-board tab of
// one downloaded package, showing its stickers in a grid; a tapped sticker is sent to the conversation.
package io.rong.sticker.emoticontab;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.sticker.businesslogic.StickerSendMessageTask;
import io.rong.sticker.adapter.StickerGridViewAdapter;
import io.rong.sticker.model.StickerPackage;
import io.rong.sticker.widget.StickerGridView;

public class StickersTab implements IEmoticonTab {

    private final StickerPackage stickerPackage;
    private final MutableLiveData<String> editInfo = new MutableLiveData<>();

    public StickersTab(StickerPackage stickerPackage) {
        this.stickerPackage = stickerPackage;
    }

    public StickerPackage getStickerPackage() {
        return stickerPackage;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return new ColorDrawable(0xFFB0BEC5);
    }

    @Override
    public View obtainTabPager(Context context, ViewGroup container) {
        StickerGridView grid = new StickerGridView(context);
        grid.setAdapter(new StickerGridViewAdapter(context, stickerPackage.getStickers()));
        grid.setOnItemClickListener((parent, view, position, id) -> StickerSendMessageTask.sendMessage(stickerPackage.getStickers().get(position)));
        return grid;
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
        return stickerPackage.getIcon();
    }

    @Override
    public int order() {
        return 1;
    }
}
