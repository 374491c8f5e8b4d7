/*
 * Shared static SDK settings: app and device identifiers, language, orientation, font, click
 * action types and the domestic or overseas endpoint choice. The non-final fields start empty or
 * null and are filled at runtime, for example LANG by DeviceUtil.setLanguage.
 */
package com.elvano.noticesdk.constant;

import android.graphics.Typeface;

public class ConstantParam {

	public static final String VERSION = "1.1.1";

	// NOTICE SDK
	public static final String ASSETS_PREFIX = "noticesdk";

	// 自定义的公告点击事件回调类型
	public static enum YZNoticeActionType {
		CLICK_CLOSE, CLICK_IMAGE, CLICK_TABBUTTON, CLICK_NOMORE_TIPS_TODAY, NOMORE_SHOW
	};

	// 公告展示方向
	public static final String LANDSCAPE = "0";
	public static final String PORTRAIT = "1";

	// APPID
	public static String APPID = "";
	// APPKEY
	public static String APPKEY = "";
	// GAMEID
	public static String GAMEID = "";
	// OPID
	public static String OPID = "";
	// DEVICE_ID
	public static String DEVICE_ID = "";
	// LANGPREVIOUS
	public static String LANGPREVIOUS = "";
	// LANG
	public static String LANG = "";

	/**
	 * Compared against LANDSCAPE by DisplayUtlis; any other value, including empty, is treated as
	 * portrait.
	 */
	public static String ORIENTATION = "";

	public static  boolean IS_PRE_AUTO_REPEAT = false;
	
	//TypeFace
	public static Typeface TYPE_FACE=null;
	/**
	 * 
	 * 调用什么地址，国内还是海外
	 * 
	 */
	public static enum UrlType {
		DOMESTIC, OVERSEAS
	}
}
