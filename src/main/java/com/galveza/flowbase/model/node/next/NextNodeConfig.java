/*
 * Holds assembly, default executor and executor choice settings as strings; NextNodeUser parcels
 * it through writeParcelable and its class loader.
 */
package com.galveza.flowbase.model.node.next;

import android.os.Parcel;
import android.os.Parcelable;

public class NextNodeConfig implements Parcelable {
    public static final Parcelable.Creator<NextNodeConfig> CREATOR = new Parcelable.Creator<NextNodeConfig>() {
        @Override
        public NextNodeConfig createFromParcel(Parcel source) {
            return new NextNodeConfig(source);
        }

        @Override
        public NextNodeConfig[] newArray(int size) {
            return new NextNodeConfig[size];
        }
    };
    /**
     * Neither written to nor read from the Parcel, so a copy rebuilt from a Parcel has assembly
     * null, whatever the sender held.
     */
    private String assembly;
    private String defaultExecutor;
    private String executorChoose;

    public NextNodeConfig() {
    }

    /**
     * Reads defaultExecutor and then executorChoose, the same order writeToParcel writes them.
     */
    public NextNodeConfig(Parcel in) {
        this.defaultExecutor = in.readString();
        this.executorChoose = in.readString();
    }

    public String getAssembly() {
        return assembly;
    }

    public String getDefaultExecutor() {
        return defaultExecutor;
    }

    public String getExecutorChoose() {
        return executorChoose;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public void setDefaultExecutor(String defaultExecutor) {
        this.defaultExecutor = defaultExecutor;
    }

    public void setExecutorChoose(String executorChoose) {
        this.executorChoose = executorChoose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only two of the three fields are written; the reader expects exactly these two strings,
        // in this order.
        dest.writeString(this.defaultExecutor);
        dest.writeString(this.executorChoose);
    }
}
