/*
 * Shows a dialog anchored to the bottom of the screen with five wheels for year, month, day, hour
 * and minute, preset to the current time and reported through OnDateTimeSetListener when the sure
 * button is pressed. The constructor inflates the layout and fills each wheel with a numeric
 * adapter. It also attaches listeners to the year and month wheels, which rebuild the day wheel's
 * adapter so its length matches the chosen month and year. Wheel positions are zero-based indices,
 * so confirm converts them back to calendar values by adding minYear to the year index and one to
 * the month and day indices.
 */
package com.talneto.design.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talneto.design.wheelview.WheelView;
import com.talneto.design.wheelview.NumericWheelAdapter;
import com.talneto.design.wheelview.OnWheelChangedListener;
import com.hyundai.cctv.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener //android.app.Dialog
{
	int theme;
	public Context context;
	public LayoutInflater inflater;
	public View contentView = null;
	public int top;
	public int left;
	
	public int minYear=2000;
	public int maxYear=2100;

	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final WheelView hourWheel;
	final WheelView minuteWheel;
	
	private final Calendar calendar;
	private final OnDateTimeSetListener listener;

	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private int selectedHour;
	private int selectedMinute;
	
	/**
	 * Months are stored as decimal strings and matched with String.valueOf of the 1-based month;
	 * February, "2", is in neither list and falls through to the leap-year check.
	 */
	final List<String> longMonthList;
	final List<String> shortMonthList;
	String[] longMonthNames = {"1", "3", "5", "7", "8", "10", "12"};
	String[] shortMonthNames = {"4", "6", "9", "11"};
	
	public interface OnDateTimeSetListener 
	{
        void onDateTimeSet(int year, int month, int day, int hour, int minute);
    }

	/**
	 * The year wheel spans minYear to maxYear inclusive, and every wheel starts at the current
	 * local time; the year index is currentYear - minYear, so 2024 with minYear 2000 gives index
	 * 24.
	 */
	public DateTimePickerDialog(Context context, int theme, int minYear, int maxYear, String title, OnDateTimeSetListener listener) 
	{
        super(context, theme);
        this.context = context;
        this.minYear = minYear;
        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which matches the month wheel index
        // directly, while the day-count checks add one to get the 1-based month.
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        this.maxYear=maxYear;
        this.listener = listener;
        longMonthList = Arrays.asList(longMonthNames);
        shortMonthList = Arrays.asList(shortMonthNames);
        
        setTitle("日期时间选择");
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_layout,null);
        // Must follow the inflate above, since setTitleText looks up the title view inside
        // contentView.
        setTitleText(title);
        
    	//创建取消确定按钮
    	Button  btn_sure = (Button)contentView.findViewById(R.id.btn_sure);
    	Button  btn_cancle = (Button)contentView.findViewById(R.id.btn_cancel);
    	btn_sure.setOnClickListener(this);
    	btn_cancle.setOnClickListener(this);
    	// The dimension comes back in pixels as a float and is truncated to int; it is applied to
    	// every wheel at the end of the constructor.
    	int size=(int) context.getResources().getDimension(R.dimen.wheel_text_size);

        yearWheel = (WheelView) contentView.findViewById(R.id.year);
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear, maxYear);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.setLabel("年");
        yearWheel.setCurrentItem(currentYear - minYear);

        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(currentMonth);
        
        dayWheel = (WheelView) contentView.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        // Picks the day count for the current month: 31 or 30 from the lists, otherwise February
        // with 29 days in a leap year (divisible by 4 but not by 100, or divisible by 400) and 28
        // otherwise, so 2000 gives 29 and 1900 gives 28.
        if (longMonthList.contains(String.valueOf(currentMonth + 1)))
        {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
            dayWheel.setAdapter(dayAdapter);
		} 
        else if (shortMonthList.contains(String.valueOf(currentMonth + 1)))
        {
			NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
            dayWheel.setAdapter(dayAdapter);
		}
        else 
        {
			if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) 
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
		        dayWheel.setAdapter(dayAdapter);
 			} 
			else
			{
				NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
		        dayWheel.setAdapter(dayAdapter);
			}
		}
        dayWheel.setLabel("日");
        // Day of month is 1-based and the wheel starts at 1, so day 31 maps to index 30.
        dayWheel.setCurrentItem(currentDay - 1);

        hourWheel = (WheelView) contentView.findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        hourWheel.setAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(currentHour);
        
        minuteWheel = (WheelView) contentView.findViewById(R.id.mins);
        // Pads minutes to two digits, so 5 is shown as 05.
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
        minuteWheel.setAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(currentMinute);
        
        OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() 
        {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// The year comes from the new index and the month from the month wheel, so the
				// February day count follows the year being scrolled to.
				int currentYear = newValue + minYear;
				if (longMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) 
				{
					NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			        dayWheel.setAdapter(dayAdapter);
				} 
				else if (shortMonthList.contains(String.valueOf(monthWheel.getCurrentItem() + 1)))
				{
					NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			        dayWheel.setAdapter(dayAdapter);
				}
				else
				{
					if ((currentYear % 4 == 0 && currentYear % 100 != 0) 
							|| currentYear % 400 == 0)
					{
						NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
				        dayWheel.setAdapter(dayAdapter);
		 			} 
					else
					{
						NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
				        dayWheel.setAdapter(dayAdapter);
					}
				}
			}
		};

        OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() 
        {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Here the month comes from the new index and the year is read back from the year
				// wheel, mirroring the year listener.
				int currentMonth = newValue + 1;
				if (longMonthList.contains(String.valueOf(currentMonth))) 
				{
					NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
			        dayWheel.setAdapter(dayAdapter);
				} 
				else if (shortMonthList.contains(String.valueOf(currentMonth)))
				{
					NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
			        dayWheel.setAdapter(dayAdapter);
				}
				else
				{
					if (((yearWheel.getCurrentItem() + minYear) % 4 == 0 && (yearWheel.getCurrentItem() + minYear) % 100 != 0) 
							|| (yearWheel.getCurrentItem() + minYear) % 400 == 0)
					{
						NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
				        dayWheel.setAdapter(dayAdapter);
		 			} 
					else 
					{
						NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
				        dayWheel.setAdapter(dayAdapter);
					}
				}
			}
		};

        // Only year and month decide how many days the month has, so the day, hour and minute
        // wheels get no listeners.
        yearWheel.addChangingListener(yearChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
        dayWheel.textSize = size;
        hourWheel.textSize = size;
        minuteWheel.textSize = size;
        monthWheel.textSize = size;
        yearWheel.textSize = size;
    }
	
	/**
	 * Reads all five wheels at the moment of the call, so it reflects whatever the user last
	 * scrolled to; with a null listener the values are kept in the selected fields but not
	 * reported.
	 */
	public void confirm() 
	{
		selectedYear = yearWheel.getCurrentItem() + minYear;
		selectedMonth = monthWheel.getCurrentItem() + 1;
		selectedDay = dayWheel.getCurrentItem() + 1;
		selectedHour = hourWheel.getCurrentItem();
		selectedMinute = minuteWheel.getCurrentItem();
		
		if (listener != null) 
		{
			listener.onDateTimeSet(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
		}
	}
	
	public void setTitleText(String title) 
	{
		TextView titleView=(TextView)contentView.findViewById(R.id.title);
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) 
	{
		// Both buttons dismiss the dialog; only the sure button reports the selection first, so
		// cancel discards it.
		if (v.getId() == R.id.btn_sure)
		{
			confirm();
		}
		dismiss();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(contentView!=null)
        {
        	// Anchors the window to the bottom of the screen with no horizontal offset, then
        	// passes the edited attributes to onWindowAttributesChanged; touching outside the
        	// window dismisses it.
        	setContentView(contentView);
        	//设置窗口位置
        	Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity=Gravity.BOTTOM;//底部下

            onWindowAttributesChanged(lp);
            setCanceledOnTouchOutside(true);
        }
        
    }
	
}
