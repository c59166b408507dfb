/*
 * Shows a help page in a WebView, with a progress bar that appears while a page loads and hides
 * when it finishes or fails. A failed load also shows a toast. Every onCreateView reapplies the
 * WebView settings and back-key handling and starts a new load. The menu button toggles the
 * sliding menu when one was supplied before the view was built.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.ToastUtils;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

public class HelpCenterFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private SlidingMenu slidingMenu;
    public App app;
    private ProgressBar progressBar;
    private WebView webView;
    ProgressMessageDialog loadingDialog;

    /**
     * Drives progressBar from load events. This onReceivedError overload hides the bar and shows a
     * load-error toast.
     */
    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            progressBar.setVisibility(View.GONE);
            ToastUtils.show(getContext(),getResources().getString(R.string.webview_load_error));
        }
    };

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fg_help_center, container, false);
        // The button is hidden when no sliding menu was set before the first inflation; because
        // rootView is reused, setting the menu later does not unhide it.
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
    @SuppressLint("SetJavaScriptEnabled")
    void initWebView() {
        // 200 sets the initial zoom to 200 percent of the page's natural scale.
        webView.setInitialScale(200);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // The wide viewport with overview mode lays the page out at its viewport width, then zooms
        // out so it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);

        // Back is consumed only when the WebView has history to return to; otherwise false lets
        // the key reach the activity. The listener fires only while the WebView has focus.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.loadUrl("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_btn) {
            if (slidingMenu != null) {
                slidingMenu.toggle();
            }
        }
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The cast fails with ClassCastException unless the application context is the App
        // instance.
        app = (App) activity.getApplicationContext();
        loadingDialog = new ProgressMessageDialog(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            initView(inflater, container);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Called on every view creation, so settings and the key listener are reapplied and the
        // page reloads each time the view returns.
        initWebView();
        return rootView;
    }
}
