/*
 * Wraps a single ScrollView as a ViewBinding, with getRoot returning that same view.
 */
package com.galveza.component_chat.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScrollViewBinding implements ViewBinding {
    @NonNull
    public final ScrollView scrollView;

    public ScrollViewBinding(@NonNull ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return scrollView;
    }

}
