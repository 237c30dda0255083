// Stand-in for com.github.iielse:imageviewer (JitPack, not served): a full-screen image viewer, a renderer;
// where the viewer's items come from.
package com.github.iielse.imageviewer.core;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DataProvider {
    List<? extends Photo> loadInitial();

    void loadAfter(long key, Function1<? super List<? extends Photo>, Unit> callback);

    void loadBefore(long key, Function1<? super List<? extends Photo>, Unit> callback);
}
