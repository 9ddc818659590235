/*
 * Builds three equal-width WheelViews in one row inside the inflated options layout: year, month
 * and day. Wheel indexes map to dates by offset: the year is startYear plus the index, the month
 * index equals Calendar's zero-based month, and the day is the index plus one. Changing the year
 * or the month rebuilds the day wheel for that month's length. The submit button turns the three
 * indexes into a Date for the listener, and either button dismisses the picker.
 */
package com.cyvaza.android.lib.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvaza.android.lib.pickerview.lib.WheelView;
import com.cyvaza.android.lib.pickerview.listener.OnItemSelectedListener;
import com.cyvaza.android.live.R;

import java.util.Calendar;
import java.util.Date;

import unnamed.BasePickerView;
import unnamed.NumericWheelAdapter;

/**
 * 日期选择器：年、月、日三个滚轮，确定时回调所选日期
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * Offset of the year wheel: index 0 is this year, so with 1900 index 30 reads as 1930.
     */
    private int startYear = 1900;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        // The button and container lookups below need this layout inflated first.
        LayoutInflater.from(context).inflate(R.layout.pickerview_options, outerLayout);
        View submit = findViewById(R.id.btnSubmit);
        // The tags are how onClick tells the two buttons apart.
        submit.setTag("submit");
        submit.setOnClickListener(this);
        View cancel = findViewById(R.id.btnCancel);
        cancel.setTag("cancel");
        cancel.setOnClickListener(this);
        LinearLayout row = new LinearLayout(context);
        ((ViewGroup) findViewById(R.id.optionspicker)).addView(row, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = addWheel(row);
        // Indexes 0 to 11 line up with Calendar.MONTH, so no conversion is needed either way.
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the current day index, cut to the month's last day: index 30 (day 31) in a
                // 30-day month becomes index 29.
                updateDays(dayWheel.getCurrentItem());
            }
        };
        yearWheel.setOnItemSelectedListener(updateDays);
        monthWheel.setOnItemSelectedListener(updateDays);
        // The year wheel runs from startYear up to the current year.
        setRange(startYear, Calendar.getInstance().get(Calendar.YEAR));
        setTime(null);
    }

    private static WheelView addWheel(ViewGroup row) {
        WheelView wheel = new WheelView(row.getContext());
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * The day wheel gets as many days as the selected month has, keeping the day where it can.
     */
    private void updateDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear then day 1, so getActualMaximum measures exactly that year and month; month index
        // 1 gives 28 or 29 depending on the year.
        calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        dayWheel.setCurrentItem(Math.min(dayIndex, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1));
    }

    /**
     * Only later reads use the new offset; the year wheel's index is not recomputed, so call
     * setTime afterward to select a date.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
    }

    /**
     * A null date selects today.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // A year outside the range gives an index that WheelView.setCurrentItem clamps, or wraps
        // when cyclic.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag()) && listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear first, so the resulting Date is at midnight with zero milliseconds.
            calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
                    dayWheel.getCurrentItem() + 1);
            listener.onTimeSelect(calendar.getTime());
        }
        // Every click dismisses, so cancel, or submit without a listener, closes with no callback.
        dismiss();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
