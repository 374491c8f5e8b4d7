/*
 * Wires a WebView to the share SDK: prepare installs an SSDKWebViewClient that holds this object
 * and the game's own client, and onInit starts MobSDK with the WebView's context.
 */
package com.elvano.sanguohero.tools.webview.js;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.MobSDK;

/**
 * Gives a WebView's pages the share SDK: the page asks for it with sharesdk://init.
 */
public class ShareSDKUtils {
	private final WebView webView;

	/**
	 * Private, so prepare is the only way to get an instance bound to a WebView.
	 */
	private ShareSDKUtils(WebView webView) {
		this.webView = webView;
	}

	/** Puts on webView an SSDKWebViewClient that wraps wbClient. */
	public static ShareSDKUtils prepare(WebView webView, WebViewClient wbClient) {
		ShareSDKUtils shareSDK = new ShareSDKUtils(webView);
		SSDKWebViewClient client = new SSDKWebViewClient(shareSDK);
		client.setWebViewClient(wbClient);
		webView.setWebViewClient(client);
		return shareSDK;
	}

	/** Answers the page's sharesdk://init: the share SDK is started for this page's app. */
	public void onInit() {
		MobSDK.init(webView.getContext());
	}
}
