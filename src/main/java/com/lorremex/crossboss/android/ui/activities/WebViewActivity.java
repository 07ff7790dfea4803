/*
 * Shows the page at url in a WebView with JavaScript on, and routes each link the page tries to
 * open. Links containing "shop" open MainActivity on its billing fragment and close this screen.
 * http or https links on crossboss.com or its subdomains load in place, and any other link goes to
 * an app through ACTION_VIEW.
 */
package com.lorremex.crossboss.android.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import timber.log.Timber;

public class WebViewActivity extends BaseABActivity {
	
	String url;
	
	WebView web;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one; the page is
		// not reloaded here.
		setIntent(intent);
	}
	
	protected void afterViews() {
		web.setInitialScale(1);
		web.getSettings().setJavaScriptEnabled(true);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
		web.setWebChromeClient( new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				Timber.d("CB_APP"+" url onCreate %s", view.getUrl());
				return true;
			}
		} );

		web.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Timber.d("CB_APP"+" url: %s", url);
				
				// Checked before the host test, so any link containing "shop", on any host, goes
				// to the billing screen.
				if(url.contains("shop")){
					
					MainActivity_.intent(getApplicationContext())
		    		.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
		    		.fragment("billing")
		    		.start();
					
					close();
					return false;
				}
				if(isCrossBossUrl(url)){
					view.loadUrl(url);
				}else{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
						Timber.w(e, "CB_APP"+" no app for url: %s", url);
					}
				}
				// Returning true means the WebView does not load the link itself; for crossboss
				// links, the loadUrl call above does the loading.
				return true;   
			}
		});
		
		web.loadUrl(url);
	}
	
	private static boolean isCrossBossUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		scheme = scheme.toLowerCase(Locale.ROOT);
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("crossboss.com") || host.endsWith(".crossboss.com");
	}

	protected void cross() {
		finish();
	}
	
	public void close(){
		finish();
	}

}
