// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// one item of the viewer.
package com.github.iielse.imageviewer.core;

public interface Photo {
    long id();

    int itemType();
}
