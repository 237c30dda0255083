/*
 * Describes one filter condition for history lists: type, title, value, comparison symbol, start
 * and end time, filter type and a list of selectable options. It is Parcelable, writing the
 * options first as a typed list and then the seven strings in a fixed order. clone copies every
 * field into a new bean.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.workflow.model.FlowCustomClass;

import java.util.List;

public class HistoryFilterBean implements Parcelable {

    private List<FlowCustomClass.Option> options;
    private String type;
    private String title;
    private String value;
    private String symbol;
    private String startTime;
    private String endTime;
    private String filterType;


    public HistoryFilterBean() {
    }

    public HistoryFilterBean(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so options can be null
        // after unparceling.
        options = in.createTypedArrayList(FlowCustomClass.Option.CREATOR);
        // Title is read before type, matching writeToParcel rather than the field declaration
        // order, so both methods must change together.
        title = in.readString();
        type = in.readString();
        value = in.readString();
        symbol = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        filterType = in.readString();
    }

    /**
     * The new bean shares the same options list, so changing that list through either bean affects
     * both. The class does not implement Cloneable, but super.clone is never called, so no
     * CloneNotSupportedException can arise.
     */
    @Override
    public HistoryFilterBean clone() {
        HistoryFilterBean bean = new HistoryFilterBean();
        bean.setEndTime(endTime);
        bean.setFilterType(filterType);
        bean.setOptions(options);
        bean.setStartTime(startTime);
        bean.setSymbol(symbol);
        bean.setTitle(title);
        bean.setType(type);
        bean.setValue(value);
        return bean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The typed list goes first so the constructor can read it back with the Option CREATOR
        // before the strings.
        dest.writeTypedList(options);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(symbol);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(filterType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryFilterBean> CREATOR = new Creator<HistoryFilterBean>() {
        @Override
        public HistoryFilterBean createFromParcel(Parcel in) {
            return new HistoryFilterBean(in);
        }

        @Override
        public HistoryFilterBean[] newArray(int size) {
            return new HistoryFilterBean[size];
        }
    };

    public String getEndTime() {
        return endTime;
    }

    public String getFilterType() {
        return filterType;
    }

    public List<FlowCustomClass.Option> getOptions() {
        return options;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setOptions(List<FlowCustomClass.Option> options) {
        this.options = options;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
