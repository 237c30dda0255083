/*
 * Makes an independent copy of a Parcelable by a write-then-read round trip through a pooled
 * Parcel. Null in gives null out.
 */
package com.altano.appresource.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies of Parcelable objects, made by writing them to a parcel and reading them back.
 */
public class ParcelHelper {

    public static <T extends Parcelable> T copy(T source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            // Rewinds to the start; without it the read would start past the written data.
            parcel.setDataPosition(0);
            // The source class's loader is used to find the class's CREATOR when reading it back.
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            // Returns the parcel to the pool even when the write or read throws.
            parcel.recycle();
        }
    }
}
