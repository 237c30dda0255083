package com.galveza.fileimage.viewer;

import android.widget.ImageView;

import f.k.a.a.n.f_2;

/**
 * Provides no view for any key, so no view is supplied for transitions.
 */
public class EmptyImageViewProvider implements f_2 {

    @Override
    public ImageView getView(long key) {
        return null;
    }

}
