/*
 * add, refresh and clear keep bitmaps and index in step. Every add first trims any steps left
 * after an undo, then appends a copy and points index at it. The stored snapshots belong to this
 * list and are recycled when dropped or cleared.
 */
package com.altano.coreflow.view.signature.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a handwritten signature: a snapshot of the canvas after each stroke, the blank canvas
 * first. index points at the snapshot on screen; undoing steps it back.
 */
public class StrokeHistory {

    public List<Bitmap> bitmaps = new ArrayList<>();
    public int index = -1;
    /** Set by an undo; the next stroke drops the snapshots after index. */
    public boolean undone;

    /** Keeps a copy of the canvas as the newest step. */
    public void add(Bitmap canvas) {
        refresh();
        // An immutable copy, so later drawing on the live canvas leaves stored steps unchanged.
        bitmaps.add(canvas.copy(Bitmap.Config.ARGB_8888, false));
        index = bitmaps.size() - 1;
    }

    /** No stroke left to undo: only the blank canvas (or nothing) is kept up to index. */
    public boolean isEmpty() {
        // Index 0 is the blank canvas, so one saved stroke means an index of at least 1.
        return bitmaps == null || index <= 0;
    }

    /** After an undo, the steps past the one on screen are dropped. */
    public void refresh() {
        if (undone && bitmaps != null) {
            // Example: five snapshots with index 2 drop entries 4 and 3, leaving three.
            while (bitmaps.size() > index + 1) {
                bitmaps.remove(bitmaps.size() - 1).recycle();
            }
            undone = false;
        }
    }

    public void clear() {
        for (Bitmap b : bitmaps) {
            b.recycle();
        }
        bitmaps.clear();
        // Nothing is on screen after this; PaintView.clear adds the blank canvas back right away.
        index = -1;
        undone = false;
    }
}
