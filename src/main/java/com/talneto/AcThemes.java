/*
 * Reads the saved "theme" to check the matching radio button. A change saves it, tells App, and
 * swaps the open main screen.
 */
package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.talneto.utils.SpUtil;
import com.hyundai.cctv.R;

/**
 * Chooses the look: 1 is the tabbed MainStyle, anything else the Home screen with its side menu.
 * The choice is saved as "theme" (read at launch) and applied at once: the open main screen of the
 * other look is finished and the chosen one started.
 */
public class AcThemes extends Activity implements RadioGroup.OnCheckedChangeListener {

	/** Set by Home and MainStyle in onCreate. */
	public static Activity homeActivity;
	public static Activity mainActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lthemes);
		RadioGroup group = (RadioGroup) findViewById(R.id.rg_themes);
		// Anything other than 1, including the default 0 when nothing is saved, checks the Home
		// radio button.
		group.check(SpUtil.getInt(this, "theme", 0) == 1 ? R.id.rb_theme_tabs : R.id.rb_theme_home);
		group.setOnCheckedChangeListener(this);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the tabs button maps to 0.
		int theme = checkedId == R.id.rb_theme_tabs ? 1 : 0;
		SpUtil.putInt(this, "theme", theme);
		((App) getApplicationContext()).setAppTheme(theme);
		// Picks the screen of the look being left. Example: choosing tabs (1) while Home is open
		// finishes Home and starts AcMainStyle.
		Activity open = theme == 1 ? homeActivity : mainActivity;
		// When the other look is not open, the choice is only saved and applied the next time a
		// main screen starts.
		if (open != null && !open.isFinishing()) {
			open.finish();
			startActivity(new Intent(this, theme == 1 ? AcMainStyle.class : AcHome.class));
		}
		finish();
	}
}
