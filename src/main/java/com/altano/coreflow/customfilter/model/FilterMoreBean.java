/*
 * Pairs a FlowCustomClass.Option with a checked flag so a single- or multi-choice option list can
 * track its selection, and makes the pair Parcelable. writeToParcel writes the option and then the
 * flag as one byte. The Parcel constructor reads them back in that order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.altano.coreflow.customfilter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.workflow.model.FlowCustomClass;

/**
 * 多选，单选更多选项Adapter Bean
 */
public class FilterMoreBean implements Parcelable {
    private FlowCustomClass.Option option;
    private boolean check;

    public FilterMoreBean() {
    }

    public FilterMoreBean(FlowCustomClass.Option option) {
        // A bean built from the option alone starts unchecked.
        this(option, false);
    }

    public FilterMoreBean(FlowCustomClass.Option option, boolean check) {
        this.option = option;
        this.check = check;
    }

    public FilterMoreBean(Parcel in) {
        option = in.readParcelable(FlowCustomClass.Option.class.getClassLoader());
        // Must read in the same order writeToParcel writes; any nonzero byte means checked.
        check = in.readByte() != 0;
    }

    public FlowCustomClass.Option getOption() {
        return option;
    }

    public void setOption(FlowCustomClass.Option option) {
        this.option = option;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(option, flags);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    public static final Creator<FilterMoreBean> CREATOR = new Creator<FilterMoreBean>() {
        @Override
        public FilterMoreBean createFromParcel(Parcel in) {
            return new FilterMoreBean(in);
        }

        @Override
        public FilterMoreBean[] newArray(int size) {
            return new FilterMoreBean[size];
        }
    };
}
