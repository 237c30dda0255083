/*
 * Forwards each EditText text event to whatever watcher the TextInputHolder currently holds, so
 * the row can switch target beans on rebind without registering again. Events that arrive while
 * watcher is null, before the first bind, are dropped.
 */
package com.altano.coreflow.history.filter.holder;

import android.text.Editable;
import android.text.TextWatcher;

public class TextWatcherDelegate implements TextWatcher {

    private final TextInputHolder holder;


    public TextWatcherDelegate(TextInputHolder holder) {
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (holder.watcher != null) {
            holder.watcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (holder.watcher != null) {
            holder.watcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (holder.watcher != null) {
            holder.watcher.afterTextChanged(s);
        }
    }
}
