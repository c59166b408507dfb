/*
 * Shows a modal progress dialog with an optional message line, inflated once in the constructor
 * and attached as the content view in onCreate. Both setMessage and showMessageRes pass the text
 * through updateMessageVisibility first, which hides the message view when the text is null or
 * empty and shows it otherwise.
 */
package com.talneto.design.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hyundai.cctv.R;

public class ProgressMessageDialog extends Dialog 
{
	int theme;
	
	public Context context;
	public LayoutInflater inflater;
	public View contentView = null;
	public int top;
	public int left;
	TextView messageView;

	public ProgressMessageDialog(Context context) 
	{
        super(context, R.style.progress_Dialog);
        this.context = context;
        inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.layout_show_progress, null);
		messageView = (TextView) contentView.findViewById(R.id.tv_message);
		
		// Neither the back key nor an outside touch can dismiss the dialog, so callers must
		// dismiss it themselves.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
    }
	
	public void showMessageRes(int resId) 
	{
		String message = context.getString(resId);
		updateMessageVisibility(message);
		try 
		{
			messageView.setText(message + "");
		} catch (Exception e) 
		{
		}
	}

	public void updateMessageVisibility(String message) 
	{
		if (TextUtils.isEmpty(message)) 
		{
			messageView.setVisibility(View.GONE);
		} 
		else
		{
			messageView.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(String message)
	{
		updateMessageVisibility(message);
		// Appending "" turns a null message into the text "null", though the view stays hidden
		// because TextUtils.isEmpty(null) is true.
		messageView.setText(message + "");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(contentView!=null)
        {
        	setContentView(contentView);
        }
   }

}
