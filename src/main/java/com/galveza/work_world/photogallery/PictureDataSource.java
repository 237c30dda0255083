package com.galveza.work_world.photogallery;

import com.galveza.db.entity.PictureEntity;

import f.k.a.a.n.b;
import f.k.a.a.n.e_2;

import j.y.c.l_2;

import java.util.ArrayList;
import java.util.List;

public class PictureDataSource implements b {
    public List items;

    public PictureDataSource(List items) {
        this.items = items;
    }

    /**
     * Only PictureEntity elements become viewer items, and all others are skipped. Each id is the
     * element's index in the original list, so skipped elements leave gaps: [entity, other,
     * entity] gives ids 0 and 2.
     */
    @Override
    public List loadInitial() {
        List<f.k.a.a.o.b> results = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof PictureEntity) {
                PictureEntity entity = (PictureEntity) o;

                String original = entity.getOriginal();
                String thumbnail = entity.getThumbnail();
                int id = i;
                results.add(new f.k.a.a.o.b(id, thumbnail, original));
            }
        }
        return results;
    }

    /**
     * Neither paging direction loads anything, and the callback is never called, so every picture
     * must come from loadInitial.
     */
    @Override
    public void loadBefore(long baseId, l_2<? super List<? extends e_2>, j.s> callback) {

    }

    @Override
    public void loadAfter(long baseId, l_2<? super List<? extends e_2>, j.s> callback) {

    }
}
