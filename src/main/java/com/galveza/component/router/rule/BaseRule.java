/*
 * Contract each router rule implements: accept or reject one non-null URI.
 */
package com.galveza.component.router.rule;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BaseRule {
  boolean isSupportRule(@NonNull Uri uri);
}
