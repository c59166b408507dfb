/*
 * Builds an AlertDialog with five wheels for year, month, day, hour and minute, all positioned at
 * the current device time when the dialog is constructed. The day wheel's range is chosen from the
 * month and year, and two change listeners rebuild it whenever the year or month wheel moves.
 * Pressing the positive button converts the wheel indexes into a date and time and hands them to
 * the OnDateTimeSetListener. The year range is stored both per instance and in static fields
 * shared by every dialog.
 */
package com.talneto.design.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.talneto.design.wheelview.NumericWheelAdapter;
import com.talneto.design.wheelview.OnWheelChangedListener;
import com.talneto.design.wheelview.WheelView;
import com.hyundai.cctv.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimeDialog extends AlertDialog implements DialogInterface.OnClickListener {
    /**
     * These are static and shared by every instance. Each constructor overwrites them with its own
     * range, and the two-argument constructor reuses whatever was stored last. Each dialog keeps
     * its own first year in startYear.
     */
    public static int minYear = 2000;
    public static int maxYear = 2100;
    /**
     * Offset that turns a year wheel index into a year; the year adapter starts at this value, so
     * index 0 is startYear.
     */
    private final int startYear;
    private final OnDateTimeSetListener listener;
    final WheelView yearWheel;
    final WheelView monthWheel;
    final WheelView dayWheel;
    final WheelView hourWheel;
    final WheelView minuteWheel;
    /**
     * Months with 31 days, stored as strings, so every lookup converts the 1-based month with
     * String.valueOf first; a month in neither list is February.
     */
    String[] longMonths = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    String[] shortMonths = new String[]{"4", "6", "9", "11"};
    final List<String> longMonthList;
    final List<String> shortMonthList;
    /**
     * Last confirmed values, written only in onClick; they are not read back anywhere in this
     * class.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private final Calendar calendar;

    public DateTimeDialog(Context context, OnDateTimeSetListener listener) {
        this(context, minYear, maxYear, listener);
    }

    /**
     * Maps the default display's pixel width to a text size through fixed thresholds, for example
     * a width of 600 is above 540 and at most 800, so it returns 28.
     */
    public static int computeTextSize(WindowManager wmManager) {
        Display display = wmManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        if (screenWidth <= 240) {
            return 10;
        } else if (screenWidth <= 320) {
            return 12;
        } else if (screenWidth <= 480) {
            return 22;
        } else if (screenWidth <= 540) {
            return 24;
        } else if (screenWidth <= 800) {
            return 28;
        } else {
            return 30;
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Converts wheel indexes to values. For example, a year index of 24 with startYear 2000
        // gives 2024, and a month index of 0 gives 1. Hour and minute indexes equal their values.
        year = yearWheel.getCurrentItem() + startYear;
        month = monthWheel.getCurrentItem() + 1;
        day = dayWheel.getCurrentItem() + 1;
        hour = hourWheel.getCurrentItem();
        minute = minuteWheel.getCurrentItem();
        if (listener != null)
            listener.onDateTimeSet(year, month, day, hour, minute);
    }

    /**
     * Reads the current time, sets up each wheel's adapter, label and index, attaches the
     * listeners, applies one text size to all wheels, and finally installs the inflated view.
     */
    public DateTimeDialog(Context context, int startYear, int endYear, OnDateTimeSetListener listener) {
        super(context);
        this.minYear = startYear;
        this.startYear = startYear;
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (0 is January), which is already the month wheel's index,
        // so it is used directly below and only incremented for the list lookups.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        this.maxYear = endYear;

        this.listener = listener;
        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);
        // The positive button routes to onClick in this class; the negative button has no
        // listener, so pressing it only closes the dialog.
        this.setButton(context.getText(R.string.ok), this);
        this.setButton2(context.getText(R.string.negative), (OnClickListener) null);
        this.setTitle("日期时间选择");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.time_layout, null);
        // getDimension returns pixels as a float, truncated here and assigned to every wheel near
        // the end of the constructor.
        int textSize = (int) context.getResources().getDimension(R.dimen.wheel_text_size);
        //年
        yearWheel = (WheelView) dialogView.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(startYear, endYear);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        // Index is the offset from startYear, for example the year 2024 with startYear 2000
        // selects index 24.
        yearWheel.setCurrentItem(year - startYear);

        //月
        monthWheel = (WheelView) dialogView.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(month);

        //日
        dayWheel = (WheelView) dialogView.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        NumericWheelAdapter dayAdapter;
        // For example March gives month 2 and nextMonth 3, which is in the long list, so the day
        // wheel gets 1 to 31.
        int nextMonth = month + 1;
        if (longMonthList.contains(String.valueOf(nextMonth))) {
            dayAdapter = new NumericWheelAdapter(1, 31);
            dayWheel.setAdapter(dayAdapter);
        } else if (shortMonthList.contains(String.valueOf(nextMonth))) {
            dayAdapter = new NumericWheelAdapter(1, 30);
            dayWheel.setAdapter(dayAdapter);
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayAdapter = new NumericWheelAdapter(1, 29);
                dayWheel.setAdapter(dayAdapter);
            } else {
                dayAdapter = new NumericWheelAdapter(1, 28);
                dayWheel.setAdapter(dayAdapter);
            }
        }
        dayWheel.setLabel("日");
        // Days are 1-based while wheel indexes start at 0, so day 15 selects index 14.
        dayWheel.setCurrentItem(day - 1);

        //时
        hourWheel = (WheelView) dialogView.findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(hour);

        //分
        minuteWheel = (WheelView) dialogView.findViewById(R.id.mins);
        // The format pads minutes to two digits, so 5 is shown as 05.
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(minute);

        // Rebuilds the day adapter for the newly selected year combined with the month wheel's
        // current month; the result only differs between years when that month is February.
        OnWheelChangedListener yearWheelListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + startYear;
                if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };
        // Same rule as the year listener, but the month comes from newValue and the year from the
        // year wheel's current index plus startYear.
        OnWheelChangedListener monthWheelListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                if (longMonthList.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (shortMonthList.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel.getCurrentItem() + startYear) % 100 != 0) || (yearWheel.getCurrentItem() + startYear) % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                    }
                }
            }
        };

        // The listeners are added after the initial setCurrentItem calls, so positioning the
        // wheels at the current time does not trigger them.
        yearWheel.addChangingListener(yearWheelListener);
        monthWheel.addChangingListener(monthWheelListener);
        // 根据屏幕密度来指定选择器字体的大小

        dayWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;

        // The view is installed only after every wheel is configured, so the dialog never shows a
        // partly set up picker.
        setView(dialogView);
    }

    /**
     * 日期时间设置监听
     */
    public interface OnDateTimeSetListener {
        /**
         * Receives a 1-based month and day, a 24-hour hour from 0 to 23, and a minute from 0 to
         * 59.
         */
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }
}
