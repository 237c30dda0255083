package com.galveza.fileimage.viewer;

import com.galveza.db.entity.PictureEntity;

import j.s;
import j.y.c.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves a fixed list; paging in either direction never calls the callback.
 */
public class PictureDataSource implements f.k.a.a.n.b {

    public List items;

    public PictureDataSource(List items) {
        this.items = items;
    }

    @Override
    public void loadAfter(long offset, l_2<? super List<? extends f.k.a.a.n.e_2>, s> callback) {

    }

    @Override
    public void loadBefore(long offset, l_2<? super List<? extends f.k.a.a.n.e_2>, s> callback) {

    }

    @Override
    public List loadInitial() {
        final List<f.k.a.a.o.b> results = new ArrayList<>();
        // Entries that are not PictureEntity are skipped, but the loop index is still used as the
        // id, so ids match positions in the source list and can have gaps.
        for (int i = 0; i < items.size(); i++) {
            Object tmp = items.get(i);
            if(tmp instanceof PictureEntity){
                PictureEntity pictureEntity = (PictureEntity) tmp;
                results.add(new f.k.a.a.o.b(i, pictureEntity.getThumbnail(), pictureEntity.getOriginal()));
            }
        }

        return results;
    }
}
