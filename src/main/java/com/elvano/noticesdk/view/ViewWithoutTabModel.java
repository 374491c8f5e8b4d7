/*
 * Shows cached image notices as full-screen overlays on an activity's decor view, and reports
 * through the UserAction callback whenever nothing is shown. startInit is the entry point. It
 * checks the per-language total config, calls queryAndGetNoticeList to fill and sort notices, then
 * wraps each notice in a ViewWithoutTab and adds it to the decor view. Added tabs are also pushed
 * onto views, so views acts as a stack whose top is the last overlay added. closeView pops that
 * top overlay, and changeNoMoreShowButton keeps the no-more-show state the same on every stacked
 * tab.
 */
package com.elvano.noticesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elvano.noticesdk.bean.ImageNotice;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.utils.DeviceUtil;
import com.elvano.noticesdk.utils.NoticeLog;
import com.elvano.noticesdk.utils.UserAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理展示各个ViewWithoutTab的展示管理类，提供添加、删除方法
 */
public class ViewWithoutTabModel {
	/**
	 * 存储各种类型的公告类
	 */
	public List<ImageNotice> notices;

	/**
	 * 存储已经添加到DecorView的view,后续将其从DecorView中移除
	 */
	public List<ViewWithoutTab> views;
	/**
	 * 需要在前端展示的viewWithoutTab
	 */
	public ViewWithoutTab viewWithoutTab;
	public Activity mActivity;
	public FrameLayout decorView;

	public ViewWithoutTabModel model;

	public UserAction action;

	/**
	 * The WindowManager argument is not stored; views starts empty and is filled only by
	 * startInit.
	 */
	public ViewWithoutTabModel(Activity activity, UserAction action, WindowManager wm) {

		mActivity = activity;
		this.action = action;

		// The cast requires the window's decor view to be a FrameLayout, otherwise a
		// ClassCastException is thrown here.
		decorView = (FrameLayout) activity.getWindow().getDecorView();

		views = new ArrayList<ViewWithoutTab>();

		model = this;

	}

	/**
	 * 移除view
	 */
	public void closeView() {
		// Removes only the most recently added overlay, so repeated calls peel the stack top-down;
		// on an empty list it does nothing, and any exception during removal is ignored.
		try {
			if (views != null && views.size() != 0) {
				decorView.removeView(views.get(views.size() - 1));
				views.remove(views.get(views.size() - 1));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Gates are checked in order: the ignore-time flag, then the day check, then the id list and
	 * orientation, then the queried notice count; each failure reports NOMORE_SHOW and shows
	 * nothing.
	 */
	public void startInit() {
		DeviceUtil.setLanguage(mActivity);
		// 读取公告总配置
		SharedPreferences totalConfig = mActivity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig",
				Activity.MODE_PRIVATE);

		// 判断时间是否为忽略时间
		boolean isIgnoreTime = totalConfig.getBoolean("IngoreTime", false);
		// When IngoreTime is true the saved no-more-show day is not consulted at all.
		if (!isIgnoreTime) {
			long savedTime = totalConfig.getLong("NoMoreShowTime", 0);
			// Both times are floored to days of 86400000 ms, and nothing is shown while today is
			// not past the saved day. For example, saved 864000005 and now 900000000 are both day
			// 10. The default saved time of 0 is day 0, so it never blocks.
			if (System.currentTimeMillis() / 86400000L - savedTime / 86400000L < 1) {
				NoticeLog.d("ViewWithoutTabModel:startInit:游戏内公告不显示，今天用户点击了不再显示");
				action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "游戏内公告不显示，今天用户点击了不再显示");
				return;
			}
		}

		String ids = totalConfig.getString("NoticeIdList", "");

		if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(ConstantParam.ORIENTATION)) {
			NoticeLog.d("ViewWithoutTabModel:startInit:游戏内公告不显示，ids或者方向为空");
			action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "游戏内公告不显示，ids或者方向为空");
		} else {
			// This must run before notices is read, because queryAndGetNoticeList assigns a new
			// list to it; before that first call notices is null.
			queryAndGetNoticeList(mActivity);
			if (notices.size() == 0) {
				NoticeLog.d("ViewWithoutTabModel:startInit:游戏内公告不显示，查询获取的公告列表为0");
				action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "游戏内公告不显示，查询获取的公告列表为0");
			} else {
				// 清空时间配置
				totalConfig.edit().putBoolean("IngoreTime", false).commit();
				totalConfig.edit().putLong("NoMoreShowTime", 0).commit();

				for (int i = 0; i < notices.size(); i++) {

					final ViewWithoutTab tab = new ViewWithoutTab(mActivity, notices.get(i));

					NoticeLog.d("ViewWithoutTabModel:startInit:tab:" + notices.get(i).toString());

					// closeText and noMoreShowText are checked after init; a tab with either one
					// empty is skipped and never added to views or the decor view.
					tab.init(action, this);

					if (TextUtils.isEmpty(tab.closeText) || TextUtils.isEmpty(tab.noMoreShowText)) {
						NoticeLog.d("ViewWithoutTabfor循环时,closeText或noMoreShowText有空值，continue");
					} else {
						tab.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode, KeyEvent event) {

								// Acting only on ACTION_UP handles one back press once; returning
								// false leaves the key event unconsumed.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

									// Only a selected no-more-show button stores the current time,
									// which the day check in startInit later compares against.
									if (tab.noMoreShowButton != null && tab.noMoreShowButton.isSelected()) {
										NoticeLog.d("ViewWithoutTabModel:startInit:保存时间");
										SharedPreferences totalConfig = tab.getContext().getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig", Activity.MODE_PRIVATE);
										totalConfig.edit().putLong("NoMoreShowTime", System.currentTimeMillis()).commit();
									}
									closeView();
								}
								return false;
							}
						});

						// runOnUiThread runs at once on the UI thread and posts otherwise, so when
						// called from another thread views may still be empty when startInit
						// returns.
						mActivity.runOnUiThread(new Runnable() {

							@SuppressWarnings("deprecation")
							@Override
							public void run() {
								WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
								wl.width = WindowManager.LayoutParams.MATCH_PARENT;
								wl.height = WindowManager.LayoutParams.MATCH_PARENT;
								wl.format = PixelFormat.TRANSPARENT;
								wl.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
								// The list add and the decor add stay together so that closeView's
								// last-in-list view is the top overlay.
								views.add(tab);
								decorView.addView(tab, wl);
							}
						});

					}
				}
			}
		}
	}

	/**
	 * Always replaces notices with a fresh list. The id list is split on "|" and each id is looked
	 * up as a key in the JSON preferences file, so "12|7" looks up "12" and then "7".
	 */
	public void queryAndGetNoticeList(Context context) {
		notices = new ArrayList<ImageNotice>();
		SharedPreferences totalConfig = context.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig",
				Activity.MODE_PRIVATE);
		SharedPreferences noticeJsonList = context.getSharedPreferences(ConstantParam.LANG + "NoticedSdkNoticeListJsonObject", Activity.MODE_PRIVATE);
		String ids = totalConfig.getString("NoticeIdList", "");

		if (!ids.contains("|")) {
			addNoticeBean(ids, noticeJsonList);
		} else if (ids.contains("|")) {
			// The pipe is escaped because split takes a regex, in which a bare "|" is alternation.
			String[] idsArray = ids.split("\\|");
			for (int i = 0; i < idsArray.length; i++) {
				addNoticeBean(idsArray[i], noticeJsonList);
			}
		}

		// Sorting happens after all ids are loaded, so display order follows begin time and id
		// rather than the order in the id list.
		if (notices.size() != 0) {
			// 按开始时间升序，开始时间相同按id升序
			Collections.sort(notices, new Comparator<ImageNotice>() {

				@Override
				public int compare(ImageNotice o1, ImageNotice o2) {
					// Orders by begin, then by id, read as longs so millisecond times sort too.
					// Equal pairs, or any begin or id that is not a number, compare as 0.
					int result = 0;
					try {
						long begin1 = Long.valueOf(o1.getBegin());
						long begin2 = Long.valueOf(o2.getBegin());

						long id1 = Long.valueOf(o1.getId());
						long id2 = Long.valueOf(o2.getId());

						result = begin1 == begin2 ? Long.compare(id1, id2) : Long.compare(begin1, begin2);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					return result;
				}
			});
		}
	}

	/**
	 * Adds one ImageNotice when the stored entry has type "2". Its content field is itself a JSON
	 * string holding imageUrl. A missing id, type, content or imageUrl throws JSONException and
	 * skips only this id; missing times default to "-1", which sorts before real times.
	 */
	private void addNoticeBean(String noticeId, SharedPreferences noticeJsonList) {
		String noticeBean = noticeJsonList.getString(noticeId, "");
		if (!TextUtils.isEmpty(noticeBean)) {
			try {
				JSONObject jsonObject = new JSONObject(noticeBean);
				if (jsonObject.getString("type").equals("2")) {
					String id = jsonObject.getString("id");
					String begin = jsonObject.optString("begintime", "-1");
					String end = jsonObject.optString("endtime", "-1");
					String updateTime = jsonObject.optString("updatetime", "-1");
					String content = jsonObject.getString("content");
					JSONObject contentJson = new JSONObject(content);
					String imageUrl = contentJson.getString("imageUrl");
					String extend = contentJson.optString("extent","");

					notices.add(new ImageNotice(id, begin, end, updateTime, extend, imageUrl));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 修改不在提示将要的状态
	 */
	public void changeNoMoreShowButton(boolean isselected) {
		NoticeLog.d("不在提示将要的状态" + isselected);
		if (views != null && views.size() > 0) {
			for (int i = 0; i < views.size(); i++) {
				ViewWithoutTab tab = views.get(i);
				if (tab != null) {
					tab.noMoreShowButton.setSelected(isselected);
				}
			}
		}

	}

}
