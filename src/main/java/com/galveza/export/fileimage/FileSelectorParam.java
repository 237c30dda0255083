/*
 * Parcelable pair of selection limits, a maximum file count and a maximum file size, carried
 * across ARouter as one extra. Builder setters reject values below one; the public constructors do
 * no checking.
 */
package com.galveza.export.fileimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件选取参数
 */
public class FileSelectorParam implements Parcelable {

    private long maxFileSize;
    private int maxNum;


    public FileSelectorParam() {
    }

    private FileSelectorParam(Builder builder) {
        this.maxNum = builder.maxNum;
        this.maxFileSize = builder.maxFileSize;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order is maxNum then maxFileSize. The Parcel constructor reads in the same order, and
     * swapping either side would misread both values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxNum);
        dest.writeLong(maxFileSize);
    }

    public FileSelectorParam(Parcel in) {
        maxNum = in.readInt();
        maxFileSize = in.readLong();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<FileSelectorParam> CREATOR = new Creator<FileSelectorParam>() {
        public FileSelectorParam createFromParcel(Parcel source) {
            return new FileSelectorParam(source);
        }

        public FileSelectorParam[] newArray(int size) {
            return new FileSelectorParam[size];
        }
    };

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public static class Builder {

        private long maxFileSize;
        private int maxNum;

        public FileSelectorParam build() {
            return new FileSelectorParam(this);
        }

        /**
         * 文件最大选取大小
         *
         * @param maxFileSize
         */
        public Builder setMaxFileSize(long maxFileSize) {
            // Zero or a negative size throws IllegalArgumentException. If this setter is never
            // called, the built param has 0.
            if (maxFileSize > 0) {
                this.maxFileSize = maxFileSize;
                return this;
            } else {
                throw new IllegalArgumentException("maxFileSize必须大于0");
            }
        }


        /**
         * 文件最大选取数量
         *
         * @param maxNum
         */
        public Builder setMaxNum(int maxNum) {
            // Same rule as setMaxFileSize: setMaxNum(0) throws, while setMaxNum(9) stores 9 and
            // returns this builder for chaining.
            if (maxNum > 0) {
                this.maxNum = maxNum;
                return this;
            } else {
                throw new IllegalArgumentException("maxNum必须大于0");
            }
        }


    }
}
