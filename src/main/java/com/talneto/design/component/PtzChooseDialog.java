/*
 * The constructor inflates the layout, fills the wheel with the values 1 to MaxValue and registers
 * a change listener that copies each new index into selectedValue. confirm reports selectedValue
 * and setSelectedValue moves the wheel; both follow the rule that a displayed value v sits at
 * index v - 1. The dialog opens anchored to the bottom of the screen and closes on either button
 * or an outside touch.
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

/**
 * Single-wheel picker for a number from 1 to MaxValue, reported through OnValueSelectedListener
 * as its zero-based wheel index when confirm is pressed.
 */
public class PtzChooseDialog extends Dialog implements View.OnClickListener //android.app.Dialog
{
	int theme;
	public Context context;
	public LayoutInflater inflater;
	public View contentView = null;
	public int top;
	public int left;
	private WheelView wheel;
	private final OnValueSelectedListener listener;
	/**
	 * Holds the last index passed to the change listener; it starts at 0 and changes only when the
	 * wheel raises a change event.
	 */
	int selectedValue;

	public interface OnValueSelectedListener
	{
        public void onValueSelected(int selectedValue);
    }

	/**
	 * start is the 1-based value to preselect, so start 3 places the wheel at index 2.
	 */
	public PtzChooseDialog(Context context, int theme, String title, int start,OnValueSelectedListener listener, int MaxValue)
	{
        super(context, theme);
        this.context = context;
        this.listener = listener;
        
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ptz_choose_layout,null);
        this.wheel = (WheelView) contentView.findViewById(R.id.ptz);
        this.wheel.setAdapter(new NumericWheelAdapter(1, MaxValue));
        this.wheel.setCyclic(true);
        
        //滚轮文字大小
        int size=(int) context.getResources().getDimension(R.dimen.wheel_text_size1);
        			
        setTitleText(title);
        Button  btn_sure = (Button)contentView.findViewById(R.id.btn_sure);
    	Button  btn_cancle = (Button)contentView.findViewById(R.id.btn_cancel);
    	btn_sure.setOnClickListener(this);
    	btn_cancle.setOnClickListener(this);
    	
	    OnWheelChangedListener changedListener = new OnWheelChangedListener() 
	    {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				selectedValue = newValue;
			}
    	};	
	        
        this.wheel.addChangingListener(changedListener);
        this.wheel.textSize = size;
        // Runs after addChangingListener, so any change event raised by this call is recorded in
        // selectedValue.
        this.wheel.setCurrentItem(start - 1);
    }
	
	public void confirm() 
	{
		if (listener != null) 
		{
			listener.onValueSelected(selectedValue);
		}
	}
	
	public void setTitleText(String title) 
	{
		TextView titleView=(TextView)contentView.findViewById(R.id.title);
		titleView.setText(title);
	}
	
	/**
	 * Converts a 1-based value to its index, so 7 selects index 6; selectedValue itself is updated
	 * only through the change listener.
	 */
	public void setSelectedValue(int value)
	{
		this.wheel.setCurrentItem(value - 1);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the sure button calls confirm; cancel just dismisses without reporting.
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
        	setContentView(contentView);
        	//设置窗口位置
        	Window dialogWindow = getWindow();
            // Places the window at the bottom of the screen with no horizontal offset and applies
            // the attributes through onWindowAttributesChanged.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = -1000; // 新位置Y坐标
            lp.gravity=Gravity.BOTTOM;//底部下

            onWindowAttributesChanged(lp);
            setCanceledOnTouchOutside(true);
        }
        
    }
	
}
