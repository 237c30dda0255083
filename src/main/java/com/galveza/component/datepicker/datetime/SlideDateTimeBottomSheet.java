/*
 * Bottom-sheet fragment that lets the user pick a date and, optionally, a time, and reports the
 * result to a SlideDateTimeListener. newInstance puts the settings into the arguments bundle and
 * stores the listener in a static field. onCreate unpacks them and seeds a Calendar from the
 * initial date, and onCreateView builds the tabs, pages and buttons in a fixed order. The date and
 * time pages call back onDateChanged and onTimeChanged, which write into that Calendar and refresh
 * the tab titles. OK passes the Calendar's time to the listener, the clear button passes null, and
 * cancel goes to onDateTimeCancel.
 */
package com.galveza.component.datepicker.datetime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.FragmentChangeManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galveza.component.datepicker.utils.CalendarUtils;
import com.galveza.component.datepicker.custom.DateFragment;
import com.galveza.component.datepicker.custom.TimeFragment;

import app.res.values.IdRes;
import app.res.values.LayoutRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class SlideDateTimeBottomSheet extends BottomSheetDialogFragment
        implements DateFragment.DateChangedListener, TimeFragment.TimeChangedListener {
    public static final String TAG_SLIDE_DATE_TIME_BOTTOM_SHEET = "tagSlideDateTimeBottomSheet";
    private Context mContext;
    private CommonTabLayout tabLayout;
    /**
     * Static, so it is shared by every instance: each newInstance call replaces the listener that
     * all sheets call, and it is not kept in the arguments bundle.
     */
    private static SlideDateTimeListener mListener;
    private TextView sheetTitle;
    private View mCancel;
    private Button mOkButton;
    private ImageView clearView;
    private String mTitle;
    private Date mInitialDate;
    private Date mMinDate;
    private Date mMaxDate;
    private int mDateFlags = 524306;
    private boolean mIsClientSpecified24HourTime;
    private boolean mIs24HourTime;
    private int mTheme;
    private int mIndicatorColor;
    /**
     * Controls how much of the date and time is offered: values above 3 add the time tab, and the
     * thresholds below pick the title formats and the flags handed to the pages. Overwritten from
     * the arguments in unpackBundle.
     */
    private int dateTimeLength = 3;

    private Calendar mCalendar;

    private String getDateStr(){
        // 1 formats the year only, 2 adds the month, and every other value, including 0 and the
        // time lengths 4 to 6, uses year/month/day.
        if(dateTimeLength == 1) {
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "yyyy");
        }else if(dateTimeLength == 2){
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "yyyy/MM");
        }else{
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "yyyy/MM/dd");
        }
    }

    private String getTimeStr(){
        // Only 4 and 5 shorten the time; any other value, including 6 and the date-only lengths,
        // gives hours, minutes and seconds.
        if(dateTimeLength == 4) {
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "HH");
        }else if(dateTimeLength == 5){
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "HH:mm");
        }else{
            return CalendarUtils.format(mCalendar.getTimeInMillis(), "HH:mm:ss");
        }
    }

    private boolean showClearDateTime;

    private void initButtons() {
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a copy of the Calendar's current instant; the sheet is not dismissed here,
                // so closing it is left to the listener.
                Objects.requireNonNull(mListener, "Listener no longer exists for mOkButton");
                mListener.onDateTimeSet(SlideDateTimeBottomSheet.this,
                        new Date(mCalendar.getTimeInMillis()));
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(mListener, "Listener no longer exists for mCancelButton");
                mListener.onDateTimeCancel(SlideDateTimeBottomSheet.this);
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(mListener, "Listener no longer exists for mOkButton");
                // A null date is how the listener learns the value was cleared.
                mListener.onDateTimeSet(SlideDateTimeBottomSheet.this, null);
            }
        });
        clearView.setVisibility(showClearDateTime ? View.VISIBLE : View.GONE);
    }

    private void initTabs() {
        sheetTitle.setText(mTitle);
        updateDateTab();
        updateTimeTab();
    }

    private void initViewPager() {
        ArrayList<CustomTabEntity> item = new ArrayList<>();
        item.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return getDateStr();
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        // The page starts from the Calendar's year, month and day and gets two booleans from the
        // length: length 3 passes true, true; length 2 passes true, false.
        fragments.add(DateFragment.newInstance(mTheme, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), mMinDate, mMaxDate, dateTimeLength >= 2, dateTimeLength >= 3));

        if(dateTimeLength > 3) {
            item.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return getTimeStr();
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });

            // Length 5, for example, passes true then false here. Only hour and minute are handed
            // over, and onTimeChanged writes only those two, so seconds in the result keep the
            // initial date's value.
            fragments.add(TimeFragment.newInstance(mTheme, mCalendar.get(Calendar.HOUR_OF_DAY),
                    mCalendar.get(Calendar.MINUTE), mIsClientSpecified24HourTime, mIs24HourTime, dateTimeLength >= 5, dateTimeLength >= 6));
            tabLayout.setIndicatorColor(mIndicatorColor);
        }else{
            // With a single tab the indicator is hidden by making it transparent.
            tabLayout.setIndicatorColor(Color.TRANSPARENT);
        }

        // This creates the tab title views that updateDateTab and updateTimeTab later write to.
        // The served tab layout takes an activity for its pages; the pages live in this sheet, so its
        // own fragment manager switches them.
        FragmentChangeManager pages = new FragmentChangeManager(getChildFragmentManager(), IdRes.viewPager, fragments);
        tabLayout.setTabData(item);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches the shown page in the child fragment manager to match the tab index; 0
                // is the date page and 1 the time page.
                pages.setFragments(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Selects the date tab so the date page is shown first.
        tabLayout.setCurrentTab(0);
    }

    public static SlideDateTimeBottomSheet newInstance(String title,
                                                       SlideDateTimeListener listener,
                                                       Date initialDate,
                                                       Date minDate,
                                                       Date maxDate,
                                                       boolean clientSpecified24HourTime,
                                                       boolean force24Hour, int dateTimeLength, int theme, int indicatorColor, boolean showClearDateTime) {
        mListener = listener;
        SlideDateTimeBottomSheet tpd = new SlideDateTimeBottomSheet();

        // Set arguments
        Bundle args = new Bundle();
        // Stored as a Serializable but read back with getString in unpackBundle, where a missing
        // or null title becomes empty text.
        args.putSerializable("title", title);
        args.putSerializable("initialDate", initialDate);
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        args.putBoolean("isClientSpecified24HourTime", clientSpecified24HourTime);
        args.putBoolean("is24HourTime", force24Hour);
        args.putInt("dateTimeLength", dateTimeLength);
        args.putInt("theme", theme);
        args.putInt("indicatorColor", indicatorColor);
        args.putBoolean("showClearDateTime", showClearDateTime);

        tpd.setArguments(args);

        return tpd;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled rather than confirmed; the listener's default
        // implementation then dismisses the sheet.
        super.onCancel(dialog);
        Objects.requireNonNull(mListener, "Listener no longer exists in onCancel()");
        mListener.onDateTimeCancel(SlideDateTimeBottomSheet.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain across rotation
        setRetainInstance(true);
        // Arguments are unpacked before the Calendar is built because setTime needs mInitialDate
        // from them.
        unpackBundle();
        mCalendar = Calendar.getInstance();
        mCalendar.setTime(mInitialDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.dateTimeSheetLayout, container);
        setupViews(rootView);
        initViewPager();
        // initTabs writes titles through getTitleView, so it must come after initViewPager;
        // setupViews comes first since every later step uses the looked-up views.
        initTabs();
        initButtons();
        return rootView;
    }
    private void setupViews(View v) {
        tabLayout = v.findViewById(IdRes.tabLayout);
        mOkButton = v.findViewById(IdRes.okButton);
        sheetTitle = v.findViewById(IdRes.sheetTitle);
        mCancel = v.findViewById(IdRes.cancelButton);
        clearView = v.findViewById(IdRes.clearButton);
    }
    private void unpackBundle() {
        Bundle b = getArguments();
        // Missing booleans default to false and missing ints to 0; a length of 0 formats like 3
        // and shows no time tab.
        mTitle = b.getString("title", "");
        mInitialDate = (Date) b.getSerializable("initialDate");
        mMinDate = (Date) b.getSerializable("minDate");
        mMaxDate = (Date) b.getSerializable("maxDate");
        mIsClientSpecified24HourTime = b.getBoolean("isClientSpecified24HourTime");
        mIs24HourTime = b.getBoolean("is24HourTime");
        dateTimeLength = b.getInt("dateTimeLength");
        mTheme = b.getInt("theme");
        mIndicatorColor = b.getInt("indicatorColor");
        showClearDateTime = b.getBoolean("showClearDateTime", false);
    }


    private void updateDateTab(){
        // Tab 0 always holds the date title.
        tabLayout.getTitleView(0).setText(getDateStr());
    }

    private void updateTimeTab(){
        if(dateTimeLength > 3){
            // Tab 1 exists only when the length is above 3, matching initViewPager.
            tabLayout.getTitleView(1).setText(getTimeStr());
        }
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        // Sets year, month and day only; hour, minute and second keep their values. The month uses
        // the Calendar's zero-based numbering, as the page was seeded with Calendar.MONTH.
        mCalendar.set(year, month, day);
        updateDateTab();
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message so the retained dialog does not keep a reference to its owner
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart(){
        super.onStart();
        final View view = getView();

        // Deferred with post so the sheet's container and its CoordinatorLayout parameters exist;
        // making the behaviour non-hideable stops a downward drag from hiding the sheet.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View)view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)(parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                ((BottomSheetBehavior)behavior).setHideable(false);
            }
        });
    }

    @Override
    public void onTimeChanged(int hourOfDay, int minute) {
        // Only hour and minute change; the refreshed title with length 4 shows just the hour.
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        updateTimeTab();
    }
}
