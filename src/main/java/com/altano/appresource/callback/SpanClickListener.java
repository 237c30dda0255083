/*
 * Single click hook that passes one boolean visibility flag.
 */
package com.altano.appresource.callback;

public interface SpanClickListener {
    void click(boolean isVisible);
}
