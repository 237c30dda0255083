/*
 * Carries one FilterRule as an event payload and can be written to a Parcel. Only the rule is
 * written and read back. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.altano.coreflow.customfilter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.filter.FilterRule;

/**
 * filterRule更新Event
 */
public class FilterRuleUpdateEvent implements Parcelable {
    private FilterRule filterRule;

    public FilterRuleUpdateEvent() {
    }

    public FilterRuleUpdateEvent(FilterRule filterRule) {
        this.filterRule = filterRule;
    }

    public FilterRuleUpdateEvent(Parcel in) {
        // Reads exactly the single Parcelable that writeToParcel writes, so any field added to one
        // side must be added to the other in the same order.
        filterRule = in.readParcelable(FilterRule.class.getClassLoader());
    }

    public static final Creator<FilterRuleUpdateEvent> CREATOR = new Creator<FilterRuleUpdateEvent>() {
        @Override
        public FilterRuleUpdateEvent createFromParcel(Parcel in) {
            return new FilterRuleUpdateEvent(in);
        }

        @Override
        public FilterRuleUpdateEvent[] newArray(int size) {
            return new FilterRuleUpdateEvent[size];
        }
    };

    public FilterRule getFilterRule() {
        return filterRule;
    }

    public void setFilterRule(FilterRule filterRule) {
        this.filterRule = filterRule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(filterRule, i);
    }
}
