/*
 * Collects picker options through Builder and copies them into an immutable SlideDateTimePicker.
 * showBottom creates a new SlideDateTimeBottomSheet and shows it on the given FragmentManager
 * under a fixed tag. The result reaches the caller through the SlideDateTimeListener handed to the
 * sheet.
 */
package com.galveza.component.datepicker.datetime;

import android.graphics.Color;

import androidx.fragment.app.FragmentManager;

import java.util.Date;

/**
 * Builds and shows the date (and time) picker bottom sheet; dateTimeLength 1..3 shows year, month and
 * day, 4..6 adds hour, minute and second.
 */
public class SlideDateTimePicker {

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final String title;
    private final Date initialDate;
    private final boolean isClientSpecified24HourTime;
    private final boolean is24HourTime;
    private final int dateTimeLength;
    private final boolean showClearDateTime;

    /**
     * Every option is copied here, so changing the builder after build does not affect this
     * picker.
     */
    private SlideDateTimePicker(Builder builder) {
        fragmentManager = builder.fragmentManager;
        listener = builder.listener;
        title = builder.title;
        initialDate = builder.initialDate;
        isClientSpecified24HourTime = builder.isClientSpecified24HourTime;
        is24HourTime = builder.is24HourTime;
        dateTimeLength = builder.dateTimeLength;
        showClearDateTime = builder.showClearDateTime;
    }

    public void showBottom() {
        // Each call creates a new sheet. With no initial date, the current time at the moment of
        // showing is used.
        SlideDateTimeBottomSheet.newInstance(title, listener, initialDate != null ? initialDate : new Date(), null, null,
                isClientSpecified24HourTime, is24HourTime, dateTimeLength, 0, Color.TRANSPARENT, showClearDateTime)
                .show(fragmentManager, SlideDateTimeBottomSheet.TAG_SLIDE_DATE_TIME_BOTTOM_SHEET);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private String title;
        private Date initialDate;
        private boolean isClientSpecified24HourTime;
        private boolean is24HourTime;
        /**
         * Defaults to 3, the year-month-day layout without time.
         */
        private int dateTimeLength = 3;
        private boolean showClearDateTime;

        /**
         * The FragmentManager is the only required value; every other option has a default.
         */
        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        /** The caller chose 24-hour time (rather than following the device setting). */
        public Builder setIs24HourTime(boolean is24HourTime) {
            // Calling this at all marks the choice as the caller's, so false here means 12-hour
            // chosen on purpose. Without the call, both flags stay false.
            this.isClientSpecified24HourTime = true;
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setDateTimeLength(int dateTimeLength) {
            this.dateTimeLength = dateTimeLength;
            return this;
        }

        /** Shows the clear button, which reports a null date. */
        public Builder setShowClearDateTime(boolean showClearDateTime) {
            this.showClearDateTime = showClearDateTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
