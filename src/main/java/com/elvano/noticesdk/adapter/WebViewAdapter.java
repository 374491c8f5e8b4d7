/*
 * Feeds a list of Notice objects into a list view and renders each notice's content as HTML in its
 * own WebView row. getView builds a transparent, scrollbar-free WebView with JavaScript on the
 * first time a row is needed, and stores it in an ItemViewTag attached to the row. Recycled rows
 * get their WebView back from that tag, and every row then loads the notice at its position. The
 * adapter keeps a reference to the caller's list, so its count and contents follow that list.
 */
package com.elvano.noticesdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elvano.noticesdk.bean.Notice;
import com.elvano.noticesdk.utils.NoticeLog;

import java.util.List;

@SuppressWarnings("deprecation")
public class WebViewAdapter extends BaseAdapter {
	private Activity activity;
	private List<Notice> noticeListToShow;

	public WebViewAdapter(Activity activity, List<Notice> noticeListToShow) {
		this.activity = activity;
		this.noticeListToShow = noticeListToShow;
	}

	@Override
	public int getCount() {
		return noticeListToShow.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeListToShow.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so the third notice gets id 2.
		return position;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewTag viewTag;
		// Only a new row builds and configures a WebView; a recycled row reuses the one saved in
		// its tag, so these settings run once per view.
		if (convertView == null) {
			convertView = new WebView(activity);
			viewTag = new ItemViewTag();
			viewTag.webView = (WebView) convertView;
			viewTag.webView.setHorizontalScrollBarEnabled(false);
			viewTag.webView.setVerticalScrollBarEnabled(false);
			viewTag.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			viewTag.webView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			viewTag.webView.setPadding(0, 0, 0, 0);
			viewTag.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			viewTag.webView.getSettings().setJavaScriptEnabled(true);

			NoticeLog.d("WebViewAdapter:getView:SDK版本:" + Build.VERSION.SDK_INT);

			// On API 15 the transparent WebView is drawn in a software layer whose paint uses
			// SRC_ATOP; every other level keeps the transparent background with no extra layer.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				viewTag.webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setAntiAlias(true);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
				viewTag.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
			} else {
				viewTag.webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
				viewTag.webView.setLayerType(View.LAYER_TYPE_NONE, null);
			}
			// The recycled branch below casts getTag back to ItemViewTag, so the tag has to be set
			// here.
			convertView.setTag(viewTag);
		} else {
			viewTag = (ItemViewTag) convertView.getTag();
		}

		String content = noticeListToShow.get(position).getContent();
		NoticeLog.d("WebViewAdapter:getView:公告内容为:" + noticeListToShow.get(position).toString());
		// With null base and history URLs the HTML string is loaded directly as UTF-8, and each
		// call replaces whatever a recycled WebView showed before.
		viewTag.webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored rather than passed to the superclass.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Holder stored as each row's tag; it holds only that row's WebView.
	 */
	public class ItemViewTag {
		private WebView webView;
	}
}
