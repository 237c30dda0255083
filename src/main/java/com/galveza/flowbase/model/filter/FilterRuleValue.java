/*
 * Holds a min and max pair of strings, which are parceled as min and then max and copied field by
 * field by clone().
 */
package com.galveza.flowbase.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterRuleValue implements Parcelable {

    /**
     * Both bounds start empty rather than null, so an unset bound reads as "".
     */
    private String min="";
    private String max="";

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // min is written before max, the same order the Parcel constructor reads them in.
        dest.writeString(this.min);
        dest.writeString(this.max);
    }

    public static final Creator<FilterRuleValue> CREATOR = new Creator<FilterRuleValue>() {
        @Override
        public FilterRuleValue createFromParcel(Parcel source) {
            return new FilterRuleValue(source);
        }

        @Override
        public FilterRuleValue[] newArray(int size) {
            return new FilterRuleValue[size];
        }
    };

    public FilterRuleValue(Parcel in) {
        this.min = in.readString();
        this.max = in.readString();
    }

    public FilterRuleValue() {
    }

	@Override
	public FilterRuleValue clone() {
		// The new instance shares the two immutable strings, so either bound can later be replaced
		// on the copy without affecting this one.
		FilterRuleValue filterRuleValue = new FilterRuleValue();
		filterRuleValue.setMin(min);
		filterRuleValue.setMax(max);
		return filterRuleValue ;
	}
}
