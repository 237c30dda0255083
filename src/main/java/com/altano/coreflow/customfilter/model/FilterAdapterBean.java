/*
 * Pairs a FilterRule with a showRange flag and makes the pair Parcelable so it can travel between
 * Android components. writeToParcel writes the rule and then the flag as one byte. The Parcel
 * constructor reads them back in that same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.altano.coreflow.customfilter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.filter.FilterRule;

/**
 * 自定义筛选器Adapter Bean
 */
public class FilterAdapterBean implements Parcelable {
    private FilterRule filterRule;
    private boolean showRange;

    public FilterAdapterBean() {
    }

    /**
     * The flag defaults to false, so a bean built from a rule alone starts with the range hidden.
     */
    public FilterAdapterBean(FilterRule filterRule) {
        this(filterRule, false);
    }

    public FilterAdapterBean(FilterRule filterRule, boolean showRange) {
        this.filterRule = filterRule;
        this.showRange = showRange;
    }

    public FilterAdapterBean(Parcel in) {
        filterRule = in.readParcelable(FilterRule.class.getClassLoader());
        // The read order must match writeToParcel (rule first, then byte). Any nonzero byte counts
        // as true.
        showRange = in.readByte() != 0;
    }

    public FilterRule getFilterRule() {
        return filterRule;
    }

    public void setFilterRule(FilterRule filterRule) {
        this.filterRule = filterRule;
    }

    public boolean isShowRange() {
        return showRange;
    }

    public void setShowRange(boolean showRange) {
        this.showRange = showRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filterRule, flags);
        dest.writeByte((byte) (showRange ? 1 : 0));
    }

    public static final Creator<FilterAdapterBean> CREATOR = new Creator<FilterAdapterBean>() {
        @Override
        public FilterAdapterBean createFromParcel(Parcel in) {
            return new FilterAdapterBean(in);
        }

        @Override
        public FilterAdapterBean[] newArray(int size) {
            return new FilterAdapterBean[size];
        }
    };
}
