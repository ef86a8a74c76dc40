/*
 * Shop row that shows a banner as a web page. bind casts the item to BannerItem and passes its src
 * to the WebView and its url to the header. Tapping the header or following any link inside the
 * page hands the URL to UrlHelper.openUrl. A refresh icon reloads the page currently shown. Fonts
 * are applied to the header and title last.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.data_access.structure.BannerItem;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.UrlHelper;

public class ShopBandWebViewHolder extends ShopItemHolder {
	private View.OnClickListener createHeaderClickListener(final String url, final Activity activity) {
		return v -> UrlHelper.openUrl(activity, url);
	}

	private WebViewClient createWebViewClient(final Activity activity) {
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UrlHelper.openUrl(activity, url);
				return (true);
			}
		};
	}

	public ShopBandWebViewHolder(final Activity activity) {
		super(View.inflate(activity, LayoutRes.row_shop_band_webview, null), activity);
	}

	private void bindWebContent(final String headerUrl, final String webUrl, final String title, final View itemView, final Activity activity) {
		View lytHeaderContents = itemView.findViewById(ViewIds.lytHeaderContents);
		lytHeaderContents.setOnClickListener(createHeaderClickListener(headerUrl, activity));
		final TextView txtTitle = itemView.findViewById(ViewIds.txtGridTitle);

		final WebView myWebView = itemView.findViewById(ViewIds.wvShopAdvertisement);
		ImageView imgRefresh = (ImageView)itemView. findViewById(ViewIds.imgRefresh);
		// Reloads getUrl(), the page currently shown, which is not necessarily the webUrl first
		// loaded.
		imgRefresh.setOnClickListener(v -> {
			myWebView.loadUrl(myWebView.getUrl());
		});

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl(webUrl);
		myWebView.setWebViewClient(createWebViewClient(activity));
		txtTitle.setText(title);

		ArabicText.applyFontToView(lytHeaderContents, "IRANSansX-Regular.ttf");
		ArabicText.applyFontToView(txtTitle, "IRANYekanMobileMedium.ttf");
	}

	@Override
	public void bind(final LayoutItem item) {
		// Throws ClassCastException if the item is not a BannerItem.
		BannerItem BannerItem = (BannerItem) item;
		bindWebContent(BannerItem.getUrl(), BannerItem.getSrc(), item.getTitle(), itemView, activity);
	}
}
