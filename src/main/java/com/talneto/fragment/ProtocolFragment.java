/*
 * Shows a web page in a WebView with a progress bar, plus a menu button that toggles an optional
 * sliding menu. onCreate caches the activity and application, then onCreateView inflates the
 * layout once, reuses it on later calls, and reconfigures the WebView each time. The shared
 * WebViewClient shows the progress bar while a page loads and hides it when loading finishes or
 * fails. setSlidingMenu must be called before the first onCreateView for the menu button to stay
 * visible.
 */
package com.talneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.ToastUtils;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

public class ProtocolFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Stays null unless setSlidingMenu is called; initView and onClick both check for null.
	 */
	private SlidingMenu slidingMenu;
	private Activity activity;
	private WebView webView;
	private ProgressBar progressBar;

	ProgressMessageDialog loadingDialog;
	/**
	 * Kept across view recreations, so the layout and WebView are inflated only once per fragment
	 * instance.
	 */
	private View rootView;
	public App application;

	private void initView(LayoutInflater inflater, ViewGroup container){
		rootView = inflater.inflate(R.layout.fg_store, container, false);
		// Visibility is decided only at first inflation, so a menu set later cannot bring back a
		// button already hidden.
		if (slidingMenu != null) {
			rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		} else {
			rootView.findViewById(R.id.menu_btn).setVisibility(View.GONE);
		}

		rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pro_pb);
		webView = (WebView) rootView.findViewById(R.id.web_protocol);
		webView.setWebViewClient(webViewClient);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Created with the fragment, before initView attaches it to the WebView.
	 */
	WebViewClient webViewClient = new WebViewClient(){
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressBar.setVisibility(View.GONE);
			ToastUtils.show(getContext(),getResources().getString(R.string.webview_load_error));
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	void initWebView(){
		// Starts the page at 200 percent zoom; wide viewport and overview mode then fit the page
		// width.
		webView.setInitialScale(200);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);

		// Back key navigates the web history before leaving the page
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN makes one press go back a single page. Returning
				// false lets the activity handle Back when there is no history.
				if(event.getAction()== KeyEvent.ACTION_DOWN){
					if(keyCode== KeyEvent.KEYCODE_BACK){
						if(webView.canGoBack()){
							webView.goBack();
							return true;
						}
					}
				}
				return false;
			}
		});
			webView.loadUrl("");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;

		}
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// onCreate runs before onCreateView, so these fields are ready when the view is built.
		activity = getActivity();
		// The application context must be a App, or this cast throws
		// ClassCastException.
		application = (App) activity.getApplicationContext();
		loadingDialog = new ProgressMessageDialog(getActivity());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(rootView == null) {
			initView(inflater, container);
		}
		// A reused rootView may still belong to the old container, and adding a view that has a
		// parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}
		
		// Runs on every view creation, so the settings, key listener and loadUrl are applied again
		// each time.
		initWebView();
		return rootView;
	}

	
}
