/*
 * Shows hour (0..23) and minute (0..59) NumberPickers seeded from the arguments, hiding the minute
 * wheel when "showMinute" is false. Any wheel change reports the current values of both wheels to
 * the parent fragment. onCreate casts that parent fragment to TimeChangedListener. newInstance
 * puts every option in the argument bundle, so the options survive re-creation.
 */
package com.galveza.component.datepicker.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import app.res.values.IdRes;
import app.res.values.LayoutRes;

/**
 * The time page of SlideDateTimeBottomSheet: hour and (from "showMinute") minute wheels; every change
 * goes to the parent fragment's TimeChangedListener.
 */
public class TimeFragment extends Fragment {

    private TimeChangedListener mCallback;

    public interface TimeChangedListener {
        void onTimeChanged(int hourOfDay, int minute);
    }

    /**
     * Of these arguments, the view reads only hour, minute and showMinute; the rest are just
     * stored.
     */
    public static final TimeFragment newInstance(int theme, int hour, int minute, boolean isClientSpecified24HourTime,
                                                 boolean is24HourTime, boolean showMinute, boolean showSecond) {
        TimeFragment fragment = new TimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("theme", theme);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        bundle.putBoolean("isClientSpecified24HourTime", isClientSpecified24HourTime);
        bundle.putBoolean("is24HourTime", is24HourTime);
        bundle.putBoolean("showMinute", showMinute);
        bundle.putBoolean("showSecond", showSecond);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A parent that does not implement the listener fails here, early, with a clearer
            // message.
            mCallback = (TimeChangedListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement TimeFragment.TimeChangedListener interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_time, container, false);
        NumberPicker hourPicker = v.findViewById(IdRes.hour_picker);
        NumberPicker minutePicker = v.findViewById(IdRes.minute_picker);
        hourPicker.setMinValue(0);
        // The hour wheel always spans 0..23, whatever the 24-hour flags say.
        hourPicker.setMaxValue(23);
        hourPicker.setValue(getArguments().getInt("hour", 0));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(getArguments().getInt("minute", 0));
        // A hidden minute wheel still holds its seeded value, and that value is still reported.
        minutePicker.setVisibility(getArguments().getBoolean("showMinute", true) ? View.VISIBLE : View.GONE);
        // Both wheels share one listener that reads both current values, so moving either sends
        // the full time. For example, moving the hour to 9 with the minute at 30 sends (9, 30).
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) ->
                mCallback.onTimeChanged(hourPicker.getValue(), minutePicker.getValue());
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
        return v;
    }
}
