/*
 * Holds string constants that name SDK operations and callback events. The constant names and
 * their string values do not follow one pattern: "OPLoginPlatform", "bind_phone" and "PA_STATUS"
 * use different casing. Callers should use the constants rather than rebuild the strings.
 */
package com.elvano.sanguohero.platform;

public class EventId {
	//sdk模块 部分
	public static final String OP_CHECK_VERSION = "OPCheckVersion";
	public static final String OP_LOGIN_PLATFORM 	= "OPLoginPlatform";
	public static final String OP_EXIT_GAME = "OPExitGame";
	public static final String OP_LOGOUT = "OPLogout";
	/**
	 * These two values spell the lifecycle method names exactly.
	 */
	public static final String ONPAUSE = "onPause";
	public static final String ONRESUME = "onResume";


	/**
	 * Constants from here to the end name further events and results, including the speech
	 * recording group that starts with RECORD_VOLUME.
	 */
	public final static String BIND_PHONE = "bind_phone";
	public final static String QR_CODE = "qr_code";
	public final static String IS_BIND_PHONE = "is_bind_phone";
	public final static String FCM_STATISTICS = "FCM_Statistics";
	public final static String PA_STATUS = "PA_STATUS";
	public final static String RECORD_VOLUME = "SpeechSdkVolume";
	public final static String RECORD_TRANS = "SpeechSdkTransRecord";
	public final static String RECORD_FINISH = "SpeechSdkRecordFinish";
	public final static String RECORD_DOWNLOAD = "SpeechSdkDownload";
	public final static String RECORD_PLAY = "SpeechSdkStartPlay";
	public final static String RECORD_CUSTOM = "SpeechSdkSendCustom";
	public final static String XSDK_ROLELIST = "XSDK_RoleList";
	public final static String XSDK_SERVERLIST = "XSDK_ServerList";
	public final static String WEIXIN_SHARE = "weixinShareResult";
	public final static String MEDIA_PLAY_FINISH = "mediaPlayFinish";
	public final static String ON_NET_WORK_CHANGED = "onNetworkChanged";
	public final static String RECHARGE_ERROR_INFO = "recharge_error_info";
	public static final String FLRSDK_CHECKSTATE = "flrsdk_checkState";
	public final static String RLR_SHARE = "rlr_share";
}
