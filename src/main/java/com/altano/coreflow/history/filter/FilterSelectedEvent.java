/*
 * Carries an updated HistoryFilterBean from the more-options screen to the filter list through
 * EventBus. As a Parcelable it writes the bean as a nested parcelable and reads it back with the
 * bean's class loader.
 */
package com.altano.coreflow.history.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.entity.HistoryFilterBean;

/**
 * 更多筛选选中结果的事件
 */
public class FilterSelectedEvent implements Parcelable {

    public HistoryFilterBean filter;

    public FilterSelectedEvent(Parcel in) {
        // The read must mirror writeToParcel, which writes only this one parcelable.
        filter = (HistoryFilterBean) in.readParcelable(HistoryFilterBean.class.getClassLoader());
    }

    public static final Creator<FilterSelectedEvent> CREATOR = new Creator<FilterSelectedEvent>() {
        @Override
        public FilterSelectedEvent createFromParcel(Parcel in) {
            return new FilterSelectedEvent(in);
        }

        @Override
        public FilterSelectedEvent[] newArray(int size) {
            return new FilterSelectedEvent[size];
        }
    };

    public FilterSelectedEvent(HistoryFilterBean filter) {
        this.filter = filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(filter, flags);
    }
}
