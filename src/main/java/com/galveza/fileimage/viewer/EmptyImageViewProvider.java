/*
 * Supplies an image viewer transformer that returns no view for any key.
 */
package com.galveza.fileimage.viewer;

import com.github.iielse.imageviewer.core.Transformer;
import android.widget.ImageView;


public class EmptyImageViewProvider implements Transformer {

    @Override
    public ImageView getView(long key) {
        return null;
    }

}
