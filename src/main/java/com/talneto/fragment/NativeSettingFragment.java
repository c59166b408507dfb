/*
 * Edits local settings: two alarm switches kept in a cached AlertOption object, plus a
 * screen-scale switch and a PTZ step value kept through SpUtil. initView reads the stored values
 * first, and bindViews then sets the widgets from them. The change listeners are attached only
 * afterwards, so the initial setChecked calls write nothing back. Each later change is saved at
 * once.
 */
package com.talneto.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talneto.App;
import com.talneto.entity.UserInfo;
import com.talneto.entity.json.AlertOption;
import com.talneto.design.component.PtzChooseDialog;
import com.talneto.utils.CacheUtils;
import com.talneto.utils.SpUtil;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import common.data.cache.keys.CacheKeys;

public class NativeSettingFragment extends Fragment {

	private Button backButton;
	private SlidingMenu slidingMenu;
	private FragmentActivity activity;
	private App application;
	private View rootView;
	private ToggleButton wuraoToggle, voiceToggle, scaleScreenToggle;
	TextView ptzText;
	/**
	 * PTZ step shown in tv_ptz; it is 4 when progresslength was never stored. The chooser reports
	 * a zero-based value, which is stored plus one.
	 */
	private int progressLength = 4;
	AlertOption alertOption;
	public static final String SCREEN_SCALE_KEY = "screen_scale";
	/**
	 * Stored as 1 for the scale switch on; any other stored value shows it off.
	 */
	public int screenScale = 0;
	PtzChooseDialog ptzDialog;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		application = (App) activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			initView(inflater, container);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public SlidingMenu getSlidingMenu(){
		return slidingMenu;
	}
	
	/**
	 * Expects rootView to be inflated and alertOption to be read, which initView does just before
	 * calling it.
	 */
	public void bindViews() {
		ClickListener clickListener = new ClickListener();
		backButton = (Button) rootView.findViewById(R.id.back_btn);
		backButton.setBackgroundResource(R.drawable.playview_menu);
		wuraoToggle = (ToggleButton) rootView.findViewById(R.id.cbwurao);
		scaleScreenToggle = (ToggleButton) rootView.findViewById(R.id.tg_scale_screen);
		voiceToggle = (ToggleButton) rootView.findViewById(R.id.cbvoice);
		ptzText = (TextView) rootView.findViewById(R.id.tv_ptz);
		rootView.findViewById(R.id.layout_ptz).setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		ptzText.setText("" + progressLength);
		// 仅visitor不显示报警项
		UserInfo userInfo = application.getUserInfo();
		if(userInfo != null && userInfo.isGuest()) {
			rootView.findViewById(R.id.layout_alarm_setting).setVisibility(View.GONE);
		}
		
		// Only 1 counts as on; any other value shows the switch off.
		if (1 == alertOption.ckwurao) {
			wuraoToggle.setChecked(true);
		} else {
			wuraoToggle.setChecked(false);
		}
		if (1 == alertOption.ckVioce) {
			voiceToggle.setChecked(true);
		} else {
			voiceToggle.setChecked(false);
		}
		
		scaleScreenToggle.setChecked(screenScale==1?true:false);
		
		// Attached after the setChecked calls above, so loading the saved state does not trigger a
		// save.
		wuraoToggle.setOnCheckedChangeListener(new CheckedChangeListener());
		voiceToggle.setOnCheckedChangeListener(new CheckedChangeListener());
		scaleScreenToggle.setOnCheckedChangeListener(new CheckedChangeListener());
	}

	protected void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.lnative_setting, container, false);
		// Stored values are read before bindViews, which puts them on the widgets.
		progressLength = SpUtil.getInt(activity, "progresslength", progressLength);
		alertOption = CacheUtils.readObject(CacheKeys.alertOptionKey);
		screenScale =  SpUtil.getInt(activity, SCREEN_SCALE_KEY, screenScale);
		bindViews();
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_btn:
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
				break;
			case R.id.layout_ptz:
				if (ptzDialog == null) {
					// The dialog is built once with the progressLength of that moment and then
					// reused. Its callback gets a zero-based value: choosing 3 shows 4 and stores
					// 4 under progresslength.
					ptzDialog = new PtzChooseDialog(activity, R.style.MMTheme_DataSheet, getString(R.string.native_ptz), progressLength, new PtzChooseDialog.OnValueSelectedListener() {
						@Override
						public void onValueSelected(int value) {
							ptzText.setText("" + (value + 1));
							progressLength = value + 1;
							SpUtil.putInt(activity, "progresslength", progressLength);
						}
					}, 10);
				}
				// Set again on each opening, because the reused dialog would otherwise show the
				// value it was built with.
				ptzDialog.setSelectedValue(progressLength);
				ptzDialog.show();
				break;
			}
		}
	}

	class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton view, boolean isChecked) {
			if (view.getId() == R.id.cbwurao) {
				if (isChecked) {
					alertOption.ckwurao = 1;
				} else {
					alertOption.ckwurao = 0;
				}
				// The whole AlertOption object is saved back under alertOptionKey on each change.
				CacheUtils.saveObject(alertOption, CacheKeys.alertOptionKey);
			} else if (view.getId() == R.id.cbvoice) {
				if (isChecked) {
					alertOption.ckVioce = 1;
				} else {
					alertOption.ckVioce = 0;
				}
				CacheUtils.saveObject(alertOption, CacheKeys.alertOptionKey);
			}else if (view.getId() == R.id.tg_scale_screen) {
				// Stored directly as 1 or 0, the form in which screenScale is read back in
				// initView.
				SpUtil.putInt(activity, SCREEN_SCALE_KEY, isChecked?1:0);
			}
		}
	}
}
