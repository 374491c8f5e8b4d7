/*
 * Holds one text notice and the id of the tab it belongs to; a second constructor builds the
 * placeholder for a board with no notices.
 */
package com.elvano.noticesdk.bean;

import android.app.Activity;
import android.content.Context;

import com.elvano.noticesdk.constant.ConstantParam;

/**
 * A text notice of the tabbed board; content is the HTML that the board shows.
 */
public class Notice {
	private String id;
	private String begin;
	private String end;
	private String content;
	private String tabId;

	public Notice(String id, String begin, String end, String content, String tabId) {
		this.id = id;
		this.begin = begin;
		this.end = end;
		this.content = content;
		this.tabId = tabId;
	}

	/**
	 * The placeholder shown on a board the user opens when there is no notice: the server's
	 * "nonoticekey" text.
	 */
	public Notice(Activity activity) {
		// A missing nonoticekey gives empty content; the file is chosen by ConstantParam.LANG, and
		// the tab id "666" is the one NoticeTab treats as the single default tab.
		this("-1", "-1", "-1", activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig",
				Context.MODE_PRIVATE).getString("nonoticekey", ""), "666");
	}

	public String getId() {
		return id;
	}

	public String getBegin() {
		return begin;
	}

	public String getContent() {
		return content;
	}

	public String getTabId() {
		return tabId;
	}

	@Override
	public String toString() {
		return "Notice{id=" + id + ", begin=" + begin + ", end=" + end + ", tabId=" + tabId + ", content=" + content + "}";
	}
}
