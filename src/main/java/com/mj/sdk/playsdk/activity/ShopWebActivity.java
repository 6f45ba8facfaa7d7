/*
 * Full-screen web page that loads ApiConfig.shopUrl with JavaScript, DOM storage, database
 * storage, zoom and an overview-fit layout switched on. Page navigation is handled by a
 * ShopWebViewClient and the title back button by a ShopBackClickListener, and both are given this
 * activity.
 */
package com.mj.sdk.playsdk.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.mj.sdk.playsdk.PlaySdkIds;
import com.mj.sdk.playsdk.PlaySdkLayouts;
import com.mj.sdk.playsdk.config.ApiConfig;

public class ShopWebActivity extends Activity {
	private WebView webView;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlaySdkLayouts.activity_mjsdk_shop_web);
		initViews();
		loadShopUrl();
	}

	private void initViews() {
		// 初始化
		webView = (WebView) findViewById(PlaySdkIds.webView);
		backButton = (ImageButton) findViewById(PlaySdkIds.title_imgBack);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// LOAD_DEFAULT uses cached content while it is valid and fetches from the network
		// otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport with overview mode lays the page out at its own width and then zooms out
		// to fit the screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new ShopWebViewClient(this));
		backButton.setOnClickListener(new ShopBackClickListener(this));
	}

	private void loadShopUrl() {
		webView.loadUrl(ApiConfig.shopUrl);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also removes the disk cache files. SSL preferences are cleared so the next
		// visit starts without stored certificate decisions.
		webView.clearCache(true);
		webView.clearSslPreferences();
	}
}
