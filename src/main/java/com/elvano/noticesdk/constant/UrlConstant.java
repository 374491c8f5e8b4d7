/*
 * Fixed domestic, overseas and QA prefixes for the config and valid-notice requests, each ending
 * in "?" so query parameters can follow. The two mutable fields start empty and carry the chosen
 * pair at runtime.
 */
package com.elvano.noticesdk.constant;

public class UrlConstant {
	/**
	 * URL国内
	 */
	public static final String DOMESTIC_RESOURCE = "https://notice.domestic.example/Api/notice/config?";
	public static final String DOMESTIC_NOTICE = "https://notice.domestic.example/Api/notice/validNotice?";

	/**
	 * URL 海外
	 */
	public static final String OVERSEAS_RESOURCE = "https://notice.overseas.example/Api/notice/config?";
	public static final String OVERSEAS_NOTICE = "https://notice.overseas.example/Api/notice/validNotice?";

	/**
	 * URL QA
	 */
	public static final String QA_RESOURCE = "http://qanotice.domestic.example/Api/Notice/Config?";
	public static final String QA_NOTICE = "http://qanotice.domestic.example/Api/Notice/ValidNotice?";

	public static String RESOURCE_URL_TO_USE = "";
	public static String NOTICE_URL_TO_USE = "";

}
