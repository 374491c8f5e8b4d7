/*
 * Builds a full-screen dialog in code: a coloured bar with the title and a close button, above a
 * WebView that fills the rest. setUrl loads a page and setDialogTitle sets the bar text.
 */
package com.elvano.sanguohero.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An in-app browser: a title bar with a close button over a WebView.
 */
public class BrowerDialog extends Dialog {
	private final TextView titleView;
	private final WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public BrowerDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(0xFFFF680F);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setSingleLine(true);
		titleView.setPadding(24, 0, 24, 0);
		// Zero width with weight 1 gives the title all the space the close button leaves, and
		// setSingleLine keeps a long title on one row.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button closeButton = new Button(context);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		bar.addView(closeButton);

		webView = new WebView(context);
		// Pages may run JavaScript; the SuppressLint on the constructor silences the lint warning
		// this raises.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the dialog.
		webView.setWebViewClient(new WebViewClient());

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the WebView take all the height below the bar.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public void setUrl(String url) {
		webView.loadUrl(url);
	}

	public void setDialogTitle(String title) {
		titleView.setText(title);
	}
}
