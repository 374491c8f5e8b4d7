/*
 * Configures and shows the in-game notice boards. init writes the ids and the key into the static
 * ConstantParam fields, chooses the server URLs and starts the requests for the config and the
 * notice list. The show methods then build a view model that puts a board over the activity's
 * window and reports to the UserAction. Settings live in SharedPreferences files whose names begin
 * with ConstantParam.LANG. closeBuildInNotice reaches only the boards opened by the latest
 * showImageNotice.
 */
package com.elvano.noticesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.constant.UrlConstant;
import com.elvano.noticesdk.utils.DeviceUtil;
import com.elvano.noticesdk.utils.HttpRequsetUtils;
import com.elvano.noticesdk.utils.NoticeLog;
import com.elvano.noticesdk.utils.UserAction;
import com.elvano.noticesdk.view.ViewWithTabModel;
import com.elvano.noticesdk.view.ViewWithoutTabModel;

/**
 * The notice board SDK's entry point: init fetches the board config and the notices, the show
 * calls put the boards over the game.
 */
public class NoticeSdk {
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000); dividing an epoch time by it gives the UTC
	 * day number.
	 */
	private static final long DAY_MS = 86400000L;
	/**
	 * Created lazily by getInstance, so every caller shares this one object and its
	 * imageNoticeModel.
	 */
	private static NoticeSdk instance;
	private ViewWithoutTabModel imageNoticeModel;

	public static NoticeSdk getInstance() {
		if (instance == null) {
			instance = new NoticeSdk();
		}
		return instance;
	}

	/**
	 * Sets the ids, the device and the language, picks the server URLs for urlType unless a setting
	 * has already pointed them elsewhere, then asks for the resource config and the notice list.
	 */
	public void init(Activity activity, String appId, String appKey, String gameId, String opId,
			ConstantParam.UrlType urlType) {
		ConstantParam.APPID = appId;
		ConstantParam.APPKEY = appKey;
		ConstantParam.GAMEID = gameId;
		ConstantParam.OPID = opId;
		ConstantParam.DEVICE_ID = DeviceUtil.getDeviceID(activity);
		DeviceUtil.setLanguage(activity);
		// Any urlType other than OVERSEAS, null included, selects the domestic URLs.
		boolean overseas = urlType == ConstantParam.UrlType.OVERSEAS;
		// A URL set before init is kept, so these defaults apply only while the field is empty.
		if (TextUtils.isEmpty(UrlConstant.RESOURCE_URL_TO_USE)) {
			UrlConstant.RESOURCE_URL_TO_USE = overseas ? UrlConstant.OVERSEAS_RESOURCE : UrlConstant.DOMESTIC_RESOURCE;
		}
		if (TextUtils.isEmpty(UrlConstant.NOTICE_URL_TO_USE)) {
			UrlConstant.NOTICE_URL_TO_USE = overseas ? UrlConstant.OVERSEAS_NOTICE : UrlConstant.DOMESTIC_NOTICE;
		}
		HttpRequsetUtils.initRequset(activity);
		HttpRequsetUtils.requsetNoticeList(activity);
	}

	/**
	 * Shows the tabbed board, unless the user closed it today and neither the server asks for it on
	 * every start (is_repeat) nor new text notices have arrived since.
	 */
	public void showPreAuto(Activity activity, UserAction action) {
		SharedPreferences sp = activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig",
				Context.MODE_PRIVATE);
		// 0 when the board was never closed, which is day 0 and so never matches today.
		long closedTime = sp.getLong("NoticeNoMoreShowTime", 0);
		// Days are compared as whole UTC day numbers: a close at 1,700,000,000,000 ms (day 19675)
		// and a show at 1,700,010,000,000 ms (day 19676) are under three hours apart but count as
		// different days, so the board shows.
		if (!ConstantParam.IS_PRE_AUTO_REPEAT && !sp.getBoolean("NoticeIngoreTime", false)
				&& System.currentTimeMillis() / DAY_MS == closedTime / DAY_MS) {
			NoticeLog.d("NoticeSdk:showPreAuto:今天已关闭过公告");
			action.actionCallback(ConstantParam.YZNoticeActionType.NOMORE_SHOW, "今天已关闭过公告");
			return;
		}
		// Clearing the flag before the board goes up means a flag set for new notices lifts the
		// check for this one showing only; later calls compare days again, and commit writes
		// synchronously.
		sp.edit().putBoolean("NoticeIngoreTime", false).commit();
		new ViewWithTabModel(activity, action, activity.getWindowManager()).startInit();
	}

	/**
	 * Opens the tabbed board with no closed-today check, passing true to the model where
	 * showPreAuto passes nothing.
	 */
	public void showPreByUser(Activity activity, UserAction action) {
		new ViewWithTabModel(activity, action, activity.getWindowManager(), true).startInit();
	}

	public void showImageNotice(Activity activity, UserAction action) {
		// Kept in the field so closeBuildInNotice can reach its views; a later call replaces it.
		imageNoticeModel = new ViewWithoutTabModel(activity, action, activity.getWindowManager());
		imageNoticeModel.startInit();
	}

	/** Closes every image notice that showImageNotice put up. */
	public void closeBuildInNotice() {
		if (imageNoticeModel != null) {
			// views.size() is read once, so closeView is called that many times even if each call
			// shrinks the list.
			for (int i = imageNoticeModel.views.size(); i > 0; i--) {
				imageNoticeModel.closeView();
			}
		}
	}

	/** The boards' font, from a font file in the game's assets; a missing one keeps the default. */
	public void setTTFpath(String ttfPath, Context context) {
		// createFromAsset throws a RuntimeException when the asset is missing, and TYPE_FACE then
		// keeps its previous value.
		try {
			ConstantParam.TYPE_FACE = Typeface.createFromAsset(context.getAssets(), ttfPath);
		} catch (RuntimeException e) {
			NoticeLog.d("NoticeSdk:setTTFpath:字体不存在 " + ttfPath);
		}
	}
}
