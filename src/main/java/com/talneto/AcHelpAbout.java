package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.hyundai.cctv.R;

import java.util.Locale;

public class AcHelpAbout extends Activity {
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
		
		setContentView(R.layout.lhelp_about);
		backButton=(Button)findViewById(R.id.back_btn);
		backButton.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AcHelpAbout.this.finish();
			}
		});
		WebView aboutView = (WebView) findViewById(R.id.webView);

		aboutView.getSettings().setJavaScriptEnabled(false);
		aboutView.getSettings().setSupportZoom(true);
		// currentLocale() gives "language-COUNTRY", for example "zh-CN" or "en-US". Only an exact
		// zh-CN or zh-TW match loads the Chinese index.html. Every other locale, including other
		// Chinese regions such as zh-HK, falls back to the English copy.
		String language = currentLocale();
		if (language.equals("zh-CN")) {
			aboutView.loadUrl("file:///android_asset/index.html");
		} else if (language.equals("zh-TW")) {
			aboutView.loadUrl("file:///android_asset/index.html");
		} else {
			aboutView.loadUrl("file:///android_asset/english/index.html");
		}
	}

}
