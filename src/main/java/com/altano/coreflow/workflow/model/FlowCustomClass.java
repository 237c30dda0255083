/*
 * Two small value types used by the workflow fields. Option is a Parcelable key/title pair whose
 * equality and hash look only at its value. NextNodeTemp is a plain mutable name/value holder. The
 * Parcel constructor and writeToParcel must keep the same field order for an Option to survive a
 * round trip.
 */
package com.altano.coreflow.workflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Small value classes shared by the form fields: a selectable option and a name/value pair sent
 * to the server (next-node, data-compute and slave requests).
 */
public class FlowCustomClass {

    /**
     * One option of a select-type field: value is the stored key, title the text shown. Two
     * options are equal when their values are, so options rebuilt from saved values match the
     * schema's options.
     */
    public static class Option implements Parcelable {
        public String value;
        public String title;

        public Option() {
        }

        public Option(String value, String title) {
            this.value = value;
            this.title = title;
        }

        /**
         * Reads value and then title, the same order writeToParcel writes them. Swapping either
         * side would put the title into value after unparcelling.
         */
        protected Option(Parcel in) {
            value = in.readString();
            title = in.readString();
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            // The title is ignored, so Option("a","A") equals Option("a","B"). Two options with
            // null values are also equal, because Objects.equals(null, null) is true.
            return this == o || o instanceof Option && Objects.equals(value, ((Option) o).value);
        }

        @Override
        public int hashCode() {
            // Hashes the same single field equals compares, so equal options land in the same
            // bucket of a HashSet or HashMap.
            return Objects.hashCode(value);
        }
    }

    /**
     * A field's request name ("tableId_fieldId" or the field id) and its current value.
     */
    public static class NextNodeTemp {
        public String name;
        public String value;
    }
}
