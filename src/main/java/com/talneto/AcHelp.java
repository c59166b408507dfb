package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.hyundai.cctv.R;

import java.util.Locale;

/**
 * Shows the bundled about.html asset in a WebView. The back button only finishes this activity, so
 * the user returns to whatever screen opened it.
 */
public class AcHelp extends Activity {
	private Button backButton;

	/**
	 * 获得当前选择的语言
	 */
	private String currentLocale() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(),
				locale.getCountry());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				AcHelp.this.finish();
			}
		});
		WebView aboutView = (WebView) findViewById(R.id.webView);

		// The page is a local asset, so it loads without network access. Zoom is enabled so long
		// text can be enlarged.
		aboutView.getSettings().setJavaScriptEnabled(false);
		aboutView.getSettings().setSupportZoom(true);
		aboutView.loadUrl("file:///android_asset/about.html");
	}
}
