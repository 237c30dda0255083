/*
 * Provides the image viewer's photo list from an untyped source list. Each PictureEntity becomes
 * an ImageMessageContent carrying its thumbnail and original. Only loadInitial returns data;
 * loadAfter and loadBefore never invoke their callbacks.
 */
package com.galveza.fileimage.viewer;

import app.media.image.viewer.model.ImageMessageContent;
import com.github.iielse.imageviewer.core.DataProvider;
import com.github.iielse.imageviewer.core.Photo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.galveza.db.entity.PictureEntity;


import java.util.ArrayList;
import java.util.List;

public class PictureDataSource implements DataProvider {

    public List items;

    public PictureDataSource(List items) {
        this.items = items;
    }

    @Override
    public void loadAfter(long offset, Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public void loadBefore(long offset, Function1<? super List<? extends Photo>, Unit> callback) {

    }

    @Override
    public List loadInitial() {
        final List<ImageMessageContent> results = new ArrayList<>();
        // Elements that are not PictureEntity are skipped, but the source index is still what gets
        // passed. With [entity, other, entity], the two results receive 0 and 2.
        for (int i = 0; i < items.size(); i++) {
            Object tmp = items.get(i);
            if(tmp instanceof PictureEntity){
                PictureEntity pictureEntity = (PictureEntity) tmp;
                results.add(new ImageMessageContent(i, pictureEntity.getThumbnail(), pictureEntity.getOriginal()));
            }
        }

        return results;
    }
}
