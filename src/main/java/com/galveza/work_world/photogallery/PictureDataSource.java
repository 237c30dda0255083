/*
 * Supplies viewer items from a raw list. loadInitial converts each PictureEntity into an
 * ImageMessageContent with its thumbnail and original, and the paging hooks do nothing, so the
 * viewer gets one fixed list.
 */
package com.galveza.work_world.photogallery;

import com.galveza.db.entity.PictureEntity;

import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.Photo;

import app.media.image.viewer.model.ImageMessageContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class PictureDataSource implements DataProvider {
    public List items;

    public PictureDataSource(List items) {
        this.items = items;
    }

    @Override
    public List loadInitial() {
        List<ImageMessageContent> results = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof PictureEntity) {
                PictureEntity entity = (PictureEntity) o;

                String original = entity.getOriginal();
                String thumbnail = entity.getThumbnail();
                // The id is the position in the source list, not in results. With items [entity,
                // other, entity], the two results get ids 0 and 2.
                int id = i;
                results.add(new ImageMessageContent(id, thumbnail, original));
            }
        }
        return results;
    }

    @Override
    public void loadBefore(long baseId, Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public void loadAfter(long baseId, Function1<? super List<? extends Photo>, Unit> callback) {

    }
}
