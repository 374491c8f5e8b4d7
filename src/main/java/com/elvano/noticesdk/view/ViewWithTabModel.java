/*
 * Loads the notices saved for the current language, sorts them, groups them into tabs with one
 * ListView each, and attaches a ViewWithTab to the activity's decor view. startInit checks the
 * stored id list and orientation, builds the ViewWithTab and passes it this model, and adds the
 * view on the UI thread. queryAndGetNoticeList rebuilds the public tabs, notices and
 * viewPagerViews lists on each call. closeView removes the view and, unless the user opened it,
 * stores the close time.
 */
package com.elvano.noticesdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elvano.noticesdk.adapter.WebViewAdapter;
import com.elvano.noticesdk.bean.Notice;
import com.elvano.noticesdk.bean.NoticeTab;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.utils.DisplayUtlis;
import com.elvano.noticesdk.utils.NoticeLog;
import com.elvano.noticesdk.utils.UserAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ViewWithTabModel {

	/**
	 * Parallel to tabs: both get an entry at the same step, so index i of one belongs to index i
	 * of the other.
	 */
	public List<ListView> viewPagerViews;
	public List<NoticeTab> tabs;
	public List<Notice> notices;
	public FrameLayout decorView;
	public Activity mActivity;
	public boolean hasSaveNearTime;
	public UserAction action;
	public ViewWithTab viewWithTab;
	public ViewWithTabModel model;
	/**
	 * True when the user opened the notices. This skips the stored-data checks and the saving of
	 * the close time, and allows a placeholder tab when there are no notices.
	 */
	public boolean isByUser;
	public ViewWithTabModel(Activity activity, UserAction myUserAction,WindowManager wm){
		this(activity, myUserAction, wm, false);
	}
	public ViewWithTabModel(Activity activity, UserAction myUserAction,WindowManager wm,boolean isByUser){
		this.mActivity = activity;
		this.action = myUserAction;
		// The cast needs the window's decor view to be a FrameLayout.
		this.decorView = (FrameLayout) activity.getWindow().getDecorView();
		model=this;
		this.isByUser = isByUser;
	}
	public void closeView() {
		try {
			// Any exception from removal is ignored, so the close time below is still written.
			decorView.removeView(viewWithTab);
		} catch (Exception e) {
		}
		if (!isByUser) {
			SharedPreferences sp = mActivity.getSharedPreferences(ConstantParam.LANG+ "NoticedSdkTotalConfig",Context.MODE_PRIVATE);
			sp.edit().putLong("NoticeNoMoreShowTime", System.currentTimeMillis()).commit();
		}
	}
	public void startInit() {
		SharedPreferences sp = mActivity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
		String ids = sp.getString("NoticeIdList", "");
		// An automatic display stops and reports NOMORE_SHOW when either value is missing. A
		// user-opened display goes on, filling an empty orientation from the current
		// configuration.
		if(TextUtils.isEmpty(ids)||TextUtils.isEmpty(ConstantParam.ORIENTATION)){
			if (!isByUser) {
				action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "本地ids或者方向为空");
				NoticeLog.d("本地ids或者方向为空,ids:"+ids+",方向:"+ConstantParam.ORIENTATION);
				return;
			}else {
				if (TextUtils.isEmpty(ConstantParam.ORIENTATION)) {
					if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						ConstantParam.ORIENTATION = ConstantParam.LANDSCAPE;
					}else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						ConstantParam.ORIENTATION = ConstantParam.PORTRAIT;
					}
					// Runs even when the configuration is neither landscape nor portrait, which
					// leaves ORIENTATION empty.
					DisplayUtlis.init(mActivity);
				}
			}
		}
		viewWithTab = new ViewWithTab(mActivity);
		viewWithTab.init(action, model);
		if (viewWithTab.tabs.size()==0) {
			action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "view的init之后，tabs的size为0");
			NoticeLog.d("view的init之后，tabs的size为0");

		}else {
			// Only the addView is posted to the UI thread; everything before it runs on the
			// caller's thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LayoutParams params = new LayoutParams();
					params.width = LayoutParams.MATCH_PARENT;
					params.height = LayoutParams.MATCH_PARENT;
					params.format = PixelFormat.TRANSLUCENT;
					params.flags = LayoutParams.FLAG_FULLSCREEN;
					decorView.addView(viewWithTab, params);
				}
			});
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void queryAndGetNoticeList(Activity activity,int tabCounts,boolean isDefault) {
		viewPagerViews = new ArrayList<ListView>();
		notices = new ArrayList<Notice>();
		tabs = new ArrayList<NoticeTab>();
		SharedPreferences sp = activity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
		SharedPreferences noticeJsonList = activity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkNoticeListJsonObject", Context.MODE_PRIVATE);
		String ids = sp.getString("NoticeIdList", "");
		// A single id has no '|'. "12|15" splits into two lookups, "12" and "15", and an empty
		// string adds nothing.
		if (!ids.contains("|")&&!TextUtils.isEmpty(ids)) {
			addNoticeBean(ids, noticeJsonList);
		}else if (ids.contains("|")) {
			String[] idsArray = ids.split("\\|");
			for (int i = 0; i < idsArray.length; i++) {
				addNoticeBean(idsArray[i], noticeJsonList);
			}
		}
		if (notices.size()>=2) {
			// Sorts by begin time descending, then id descending. Begins 200 and 100 put 200
			// first; equal begins with ids 7 and 5 put 7 first. Values are read as longs, so
			// millisecond times sort too; equal pairs and unparsable values give 0.
			Collections.sort(notices,
					new Comparator<Notice>() {
						public int compare(Notice lhs, Notice rhs) {
							int first = 0;
							try {
								long compStartTimeLeft = Long.valueOf(lhs.getBegin());
								long compStartTimeRight = Long.valueOf(rhs.getBegin());
								long compIdLeft = Long.valueOf(lhs.getId());
								long compIdRight = Long.valueOf(rhs.getId());
								if (compStartTimeLeft==compStartTimeRight) {
									first = Long.compare(compIdRight, compIdLeft);
								}else {
									first = Long.compare(compStartTimeRight, compStartTimeLeft);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							return first;
						}
					});
		}else if (notices.size()==0) {
			// Forces one pass so a user-opened display can still add its placeholder tab.
			tabCounts=1;
			NoticeLog.d("查询完本地的公告后，公告集合为0");
		}
		SharedPreferences sp_tabs = activity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkTAB", Context.MODE_PRIVATE);
		for (int i = 0; i < tabCounts; i++) {
			NoticeTab tabbean = null;
			WebViewAdapter adapter;
			// The placeholder uses tab id "666" and a Notice built from the activity alone.
			if (isByUser&&notices.size()==0) {
				tabbean = new NoticeTab("666", "公告");
				notices.add(new Notice(activity));
				adapter=new WebViewAdapter(activity, notices);
			}else {
				if (notices.size()==0) {
					// An automatic display with no notices returns with tabs and viewPagerViews
					// empty.
					return;
				}
				// Default mode puts every notice into one tab.
				if (isDefault) {
					tabbean = new NoticeTab("666", "公告");
					adapter = new WebViewAdapter(activity, notices);
				}else {
					// Tab configs are stored under keys "1", "2", and so on, so pass i reads key
					// i+1. A missing key skips that tab.
					String tabJsonBean = sp_tabs.getString(""+(i+1), "");
					if (TextUtils.isEmpty(tabJsonBean)) {
						continue;
					}
					try {
						JSONObject tabJson = new JSONObject(tabJsonBean);
						String id = tabJson.getString("tabId");
						String name = tabJson.getString("tabName");
						tabbean = new NoticeTab(id,name);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					List<Notice> noticesToShow = new ArrayList<Notice>();
					for (int j = 0; j < notices.size(); j++) {
						if (tabbean != null && notices.get(j).getTabId().equals(tabbean.getId())) {
							noticesToShow.add(notices.get(j));
						}
					}
					if (noticesToShow.size()==0) {
						// If the last configured tab is empty and no tab has been built, this
						// switches to default mode and repeats the pass. For example, with
						// tabCounts 2 and both tabs empty, at i=1 i drops to 0 and the loop brings
						// it back to 1, which builds one tab with all notices.
						if (!isDefault&&i==tabCounts-1&&tabs.size()==0) {
							isDefault=true;
							i--;
						}
						continue;
					}
					adapter = new WebViewAdapter(activity, noticesToShow);
				}
			}
			ListView list = new ListView(activity);
			RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			list.setLayoutParams(listviewParams);
			list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			list.setVerticalScrollBarEnabled(false);
			list.setBackgroundColor(Color.argb(0,0,0,0));
			list.setAdapter(adapter);
			list.setDividerHeight(0);
			tabs.add(tabbean);
			viewPagerViews.add(list);
			if (!isDefault&&i==tabCounts-1&&tabs.size()==0) {
				isDefault=true;
				i--;
			}
		}
	}
	/**
	 * Looks up the notice JSON stored under its id and keeps it only when type is "1". Its
	 * "content" field is itself a JSON string that holds the text and the tabId. Missing begin or
	 * end times become "-1", and so does a missing tabId. Malformed JSON is logged and the notice
	 * is skipped.
	 */
	private void addNoticeBean(String noticeId,
			SharedPreferences noticeJsonList) {
		String bean = noticeJsonList.getString(noticeId, "");
		if(!TextUtils.isEmpty(bean)){
			try {
				JSONObject jsonObject = new JSONObject(bean);
				String type = jsonObject.getString("type");
				if (type.equals("1")) {
					String id = jsonObject.getString("id");
					String begin = jsonObject.optString("begintime","-1");
					String end = jsonObject.optString("endtime","-1");
					String content = jsonObject.getString("content");
					JSONObject contentJson = new JSONObject(content);
					String textContext = contentJson.getString("content");
					String tabId = contentJson.optString("tabId","-1");
					notices.add(new Notice(id, begin, end, textContext,tabId));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
