/*
 * Backs a sticker grid from a list of stickers, where a null list counts as zero items. Each cell
 * is a StickerGridItemView, built once with rowNum and then reused, and each bind only swaps in
 * the sticker for that position.
 */
package io.rong.sticker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.rong.sticker.model.Sticker;
import io.rong.sticker.widget.StickerGridItemView;

import java.util.List;

public class StickerGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<Sticker> stickerList;
    /**
     * Number of rows given to each new cell view, 2 unless the three-argument constructor sets it.
     */
    private int rowNum = 2;

    public StickerGridViewAdapter(Context context, List<Sticker> stickerList) {
        this.context = context;
        this.stickerList = stickerList;
    }

    public StickerGridViewAdapter(Context context, List<Sticker> stickerList, int rowNum) {
        this.context = context;
        this.stickerList = stickerList;
        this.rowNum = rowNum;
    }

    @Override
    public int getCount() {
        return stickerList == null ? 0 : stickerList.size();
    }

    @Override
    public Object getItem(int position) {
        if (stickerList != null) {
            return stickerList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view keeps the rowNum it was built with, so rowNum has to be set before the
        // grid first draws. With a null list getCount is 0, so getView is not reached.
        if (convertView == null) {
            convertView = new StickerGridItemView(context, rowNum);
        }
        ((StickerGridItemView) convertView).setSticker(stickerList.get(position));
        return convertView;
    }
}
