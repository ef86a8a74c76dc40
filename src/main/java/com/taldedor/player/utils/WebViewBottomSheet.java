/*
 * Shows a URL in a WebView inside a bottom sheet, with a progress bar that is visible while a page
 * loads. newInstance stores the URL in the arguments bundle, and onCreateView reads it back, loads
 * it, and keeps every later link navigation in the same WebView.
 */
package com.taldedor.player.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class WebViewBottomSheet extends BottomSheetDialogFragment {

	public static WebViewBottomSheet newInstance(String url) {
		WebViewBottomSheet fragment = new WebViewBottomSheet();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutRes.bottom_sheet_layout, container, false);
		WebView webView = v.findViewById(ViewIds.webview);
		progressBar = v.findViewById(ViewIds.progressBar);
		// With no arguments nothing is loaded, and the sheet stays empty.
		if (getArguments() != null) {
			url = getArguments().getString("url");
			webView.loadUrl(url);
		}
		// The client is set after loadUrl has been called; progressBar is assigned before this
		// point because the callbacks use it.
		webView.setWebViewClient(new WebViewClient() {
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
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Loading the URL here and returning true keeps links inside this WebView instead
				// of handing them to another app.
				webView.loadUrl(request.getUrl().toString());
				return true;
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		return v;
	}

	/**
	 * Assigned in onCreateView and shown or hidden by the WebView client callbacks.
	 */
	ProgressBar progressBar;
}
