/*
 * Lets Lua code in a Cocos2d-x game drive several native SDKs through static methods: SuperSDK for
 * init, login, payment, lifecycle and its extension modules, plus a speech SDK, ShareSDK image
 * sharing and a notice SDK. Lua calls in on its own thread. Work that needs the UI thread is
 * posted with runOnUiThread. Results come back asynchronously through defaultCallback, which wraps
 * them as JSON {event, ret, param} and hands them to the single registered Lua handler on the GL
 * thread. Shared state is the activity, the Lua handle, a GameData with account and role fields,
 * and a cached check-version result. The expected order is setContext, registerScriptHandler,
 * beforeInit, then init.
 */
package com.elvano.sanguohero.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.supersdk.framework.ErrorCode;
import com.supersdk.framework.SuperSdkOldHandler;
import com.supersdk.framework.callbacklistener.IExitCallBack;
import com.supersdk.framework.callbacklistener.IExtendCallBack;
import com.supersdk.framework.callbacklistener.ILoginCallBack;
import com.supersdk.framework.callbacklistener.ILogoutCallBack;
import com.supersdk.framework.callbacklistener.IPayCallBack;
import com.supersdk.framework.callbacklistener.IPlatformInitCallBack;
import com.supersdk.framework.callbacklistener.IShowLogoCallBack;
import com.supersdk.framework.data.GameData;
import com.supersdk.openapi.OnSuperSDKListener;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;
import com.elvano.imsdk.speech.SpeechSdk;
import com.elvano.imsdk.speech.callback.SAudioCallBack;
import com.elvano.imsdk.speech.callback.SCustomCallback;
import com.elvano.imsdk.speech.callback.SHttpCallBack;
import com.elvano.imsdk.speech.callback.SPlayCallBack;
import com.elvano.imsdk.speech.callback.STranslateCallBack;
import com.elvano.noticesdk.NoticeSdk;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.utils.UserAction;
import com.elvano.sanguohero.tools.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one copy of the activity, the Lua handle and the game data is shared
 * by all callers for the life of the process.
 */
public class NativeComSdkProxy {
	/**
	 * Most log lines use this tag; the phone-binding branches log under a separate "result" tag.
	 */
	private static final String TAG = "cocos2d-x";
	/**
	 * Handle of the Lua function that receives every event; 0 means none is registered, and both
	 * defaultCallback and OnCheckVersionCallback test for 0 before calling into Lua.
	 */
	private static int luaFunctionId = 0;
	/**
	 * Set by setContext. Many methods skip their work while this is null, but the speech, share
	 * and notice methods, getMeta, getYZCpsId and the resume/pause events dereference it directly,
	 * so setContext must run first.
	 */
	private static Cocos2dxActivity mContext;
	/**
	 * Assigned inside the UI-thread runnable that beforeInit posts; exitGame passes whatever value
	 * it holds, which is null until that runnable has run.
	 */
	private static IExitCallBack exitCallBack;
	/**
	 * Account, server and role data filled by setGameData and passed to most SuperSDK calls; a
	 * successful logout replaces it with an empty instance.
	 */
	private static GameData gameData = new GameData();
	/**
	 * -99999 is the sentinel for "no check-version result received yet", which init() tests before
	 * replaying the cached result.
	 */
	private static int cache_checkversion_code = -99999;
	/**
	 * Update type reported together with cache_checkversion_code and replayed with it.
	 */
	private static int cache_updateType = 0;
	private static String mRocodePath = "";
	private static String mFileUrl = "";

	/**
	 * lua注册点函数
	 * 
	 * @param luaFuncHandle
	 */
	public static void registerScriptHandler(int luaFuncHandle) {
		Log.v(TAG, "NativeComSdkProxy:  registerScriptHandler");
		// Zero means "no handler". Only a non-zero handle is retained, which is what
		// unregisterScriptHandler() relies on when it releases. A handle registered before is
		// released after the new one is retained, so registering the same one again keeps it.
		int previous = luaFunctionId;
		luaFunctionId = luaFuncHandle;
		if (luaFunctionId != 0) {
			Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
		}
		if (previous != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(previous);
		}
	}
	
	/**
	 * Returns the handle last stored by registerScriptHandler, or 0 after unregisterScriptHandler.
	 */
	public static int getScriptHandler() {
		return luaFunctionId;
	}

	public static void unregisterScriptHandler() {
		Log.v(TAG, "NativeComSdkProxy:  unregisterScriptHandler");
		// Releases only a non-zero handle, so calling this twice is harmless: the second call
		// finds 0.
		if (luaFunctionId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		}
		// Clearing to 0 makes defaultCallback log "no lua callback found" instead of calling a
		// released function.
		luaFunctionId = 0;
	}

	/**
	 * 把上下文放到这个类里
	 * @param context
	 */
	public static void setContext(Cocos2dxActivity context) {
		// Stores the game activity used for thread hops, dialogs, assets and package queries; it
		// must be set before beforeInit, or beforeInit does nothing.
		mContext = context;
	}
	

	/**
	 * Activity相关回调
	 * @param requestCode
	 * @param resultCode
	 * @param data 
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards activity results to SuperSDK, passing null as the fourth argument.
		SuperSdkOpenApi.getInstance().onActivityResult(requestCode, resultCode, data, null);
	}

	public static void onDestroy() {
		// SuperSDK is torn down before the speech SDK; both run on the calling thread.
		SuperSdkOpenApi.getInstance().onDestroy();
		SpeechSdk.getInstance().destroy();
	}

	public static void onSaveInstanceState(Bundle outState) {
		SuperSdkOpenApi.getInstance().onSaveInstanceState(outState);
	}
	public static void onConfigurationChanged(Configuration newConfig) {
		SuperSdkOpenApi.getInstance().onConfigurationChanged(newConfig);
	}
	public static void onStop() {
		// Passes the current gameData so the SDK sees the latest account and role when the
		// activity stops.
		SuperSdkOpenApi.getInstance().onStopGame(gameData);
	}
	public static void onStart() {
		// Same as onStop: the current gameData goes with the start notification.
		SuperSdkOpenApi.getInstance().onStartGame(gameData);
	}
	public static void onNewIntent(Intent intent) {
		SuperSdkOpenApi.getInstance().onNewIntent(intent);
	}
	
	/**
	 * Maps the SDK's check-version result to an OPCheckVersion event. On SUCCESS, type 101 sends
	 * ret 0, type 102 sends ret 2, type 100 only logs, and any other type sends nothing. Any
	 * non-success code sends ret 1. Example: (SUCCESS, 101) gives
	 * {"event":"OPCheckVersion","ret":0,"param":""}.
	 */
	public static void checkversion_callback(int checkcode, int updateType) {
		if (checkcode == ErrorCode.SUCCESS) {
			if (updateType == 100) {
				Log.v(TAG, "检测到新版本!");
			} else if (updateType == 101) {
				Log.v(TAG, "检测到没有新版本！");
				defaultCallback("OPCheckVersion", 0, "");
			} else if (updateType == 102) {
				Log.v(TAG, "该平台没有检查版本接口..");
				defaultCallback("OPCheckVersion", 2, "");
			}
		} else {
			Log.v(TAG, "检查版本失败..");
			defaultCallback("OPCheckVersion", 1, "");
		}
	}
	
	/**
	 * 需要在init之前调用
	 */
	public static void beforeInit() {
		// Enables SuperSDK statistics and logging before init. The init call itself is posted to
		// the UI thread, and nothing is initialised when mContext is null.
		Log.v(TAG, "NativeComSdkProxy:  beforeInit");
		SuperSdkOpenApi.getInstance().isOpenStatLog(true);
		SuperSdkOpenApi.getInstance().isOpenLog(true);

		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Initialises SuperSDK with mode 0 and three listeners: init and version
					// check, logout, and extension-module results. All three run for the rest of
					// the session.
					SuperSdkOpenApi.getInstance().init(mContext, 0, new IPlatformInitCallBack() {
						@Override
						public void OnInitedCallback(int statusCode, String msg) {
							// Only SUCCESS lets the game continue: a config-read failure and every
							// other status end the process with System.exit(0), so Lua never
							// receives an init-failure event.
							if (statusCode == ErrorCode.READ_SUPERSDK_PLATFORM_CONFIG_FAILED) {
								Log.v(TAG, "初始化失败.. code " + statusCode + " msg" + msg);
								System.exit(0);
							} else if (statusCode == ErrorCode.SUCCESS) {
								// 初始化成功
								Log.v(TAG, "初始化成功..");
								// Notifies SuperSDK through onGameEvent that game init has
								// finished, immediately after SDK init succeeds.
								onGameEvent("gameInitEnd");
							} else {
								Log.v(TAG, "初始化失败.. code " + statusCode + " msg" + msg);
								System.exit(0);
							}
						}

						@Override
						public void OnCheckVersionCallback(int code, String msg, int updateType) {
							// The result is cached unconditionally so that init() can replay it if
							// Lua registers its handler later. It is delivered here only when a
							// handler already exists. Because init() replays whenever the cache is
							// set, Lua can receive OPCheckVersion from both paths.
							cache_checkversion_code = code;
							cache_updateType = updateType;
							if (luaFunctionId != 0) {
								checkversion_callback(cache_checkversion_code, cache_updateType);
							}
						}
					}, new ILogoutCallBack() {
						// Only a successful logout reaches Lua, as OPLogout ret 1. The fresh
						// GameData drops the previous account's role and server so that later SDK
						// calls do not carry them.
						public void onFinished(String msg, int code, int extendResult) {
							Log.v(TAG, "切换帐号..." + code);
							if (code == ErrorCode.SUCCESS) {
								defaultCallback("OPLogout", 1, "");
								gameData = new GameData();
							}
						}
					}, new IExtendCallBack() {
						@Override
						public void onFinished(String moduleName, String funcName, String result) {
							// Dispatches extension results by module and function name. Unlisted
							// combinations, such as the mobpushsdk push notification, are only
							// logged. JSON errors are printed and dropped, so Lua then receives no
							// event.
							Log.v(TAG, "moduleName：" + moduleName + "\n" + "funcName：" + funcName + "\n" + "result："
									+ result);
							if ("mobpushsdk".equals(moduleName)) {
								if ("receiveRemoteNotification".equals(funcName)) {
									Log.d(TAG, "push模块监听");
								}
							} else if ("platform".equals(moduleName)) {
								if ("fcmStatistics".equals(funcName)) {
									Log.v(TAG, "FCM result : " + result);
									// An empty or null result is ignored before parsing.
									if (result == null || result.length() == 0) {
										return;
									}
									try {
										JSONObject jo = new JSONObject(result);
										int code = jo.getInt("code");
										// Only code 1 is forwarded, with the "data" object
										// re-serialised as the param; any other code produces no
										// event.
										if (1 == code) {
											defaultCallback("FCM_Statistics", code, jo.getJSONObject("data").toString());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("checkPAStatus".equals(funcName)) {
									// 隐私协议授权
									if (result == null || result.length() == 0) {
										return;
									}
									try {
										JSONObject jo = new JSONObject(result);
										// The code arrives as a string and is converted with
										// Integer.parseInt for the event's ret. Example:
										// {"code":"1","msg":"ok"} sends PA_STATUS ret 1 param
										// "ok", then submits the ShareSDK grant and tracks the
										// ad_open event.
										String code = jo.getString("code");
										String msg = jo.getString("msg");
										int codeNum = Integer.parseInt(code);
										Log.v(TAG, "隐私协议更新回调：" + result);
										if (!code.equals("1")) {
											Log.d(TAG, "隐私协议更新回调，msg为：" + msg);
											defaultCallback("PA_STATUS", codeNum, msg);
										} else {
											Log.d(TAG, "隐私协议更新回调，返回的数据为：" + msg);
											defaultCallback("PA_STATUS", codeNum, msg);
											// Called only when the privacy agreement is granted
											// (code "1"), so MobSDK is told of the grant after Lua
											// has received PA_STATUS.
											checkMobPAStatus();
											// 广告投放
											Map<String,String> map = new HashMap<String,String>();
											// ad_open is tracked through the advert module with an
											// empty extendKey.
											map.put("event_id", "ad_open");
											map.put("extendKey", "");//拓展字段
											SuperSDK.invoke("advert", "track", map);
										}
									} catch (JSONException e) {
										Log.v(TAG, "checkPAStatus fail 111");
										e.printStackTrace();
									}
								}
							} else if ("xsdk".equals(moduleName)) {
								if ("queryServers".equals(funcName)) {
									try {
										// The result is parsed without the empty check used for
										// the platform branches. On code "1" the "data" object
										// goes to Lua as a string; otherwise the msg goes to Lua
										// with the numeric code.
										JSONObject jo = new JSONObject(result);
										String code = jo.getString("code");
										String msg = jo.getString("msg");
										int codeNum = Integer.parseInt(code);
										Log.v(TAG, "查询区服回调：" + result);
										if (!code.equals("1")) {
											Log.d(TAG, "查询区服失败，msg为：" + msg);
											defaultCallback("XSDK_ServerList", codeNum, msg);
										} else {
											JSONObject dataJson = jo.getJSONObject("data");
											String dataStr = dataJson.toString();
											Log.d(TAG, "查询区服成功，返回的数据为：" + dataStr);
											defaultCallback("XSDK_ServerList", codeNum, dataStr);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("queryRoles".equals(funcName)) {
									// Same shape as queryServers, except that "data" is read as a
									// JSON array of roles and sent as the array's string form.
									try {
										JSONObject jo = new JSONObject(result);
										String code = jo.getString("code");
										String msg = jo.getString("msg");
										int codeNum = Integer.parseInt(code);
										Log.v(TAG, "查询角色回调：" + result);
										if (!code.equals("1")) {
											Log.d(TAG, "查询角色失败，msg为：" + msg);
											defaultCallback("XSDK_RoleList", codeNum, msg);
										} else {
											JSONArray dataJsonArray = jo.getJSONArray("data");
											String dataStr = dataJsonArray.toString();
											Log.d(TAG, "查询角色成功，返回的数据为：" + dataStr);
											defaultCallback("XSDK_RoleList", codeNum, dataStr);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}else if ("flrsdk".equals(moduleName)) {
								// 防拉人
								if ("checkFlrState".equals(funcName)) {
									// Follows the FCM pattern: an empty result is ignored, and
									// only code 1 is forwarded with its "data" object.
									Log.v(TAG, "防拉人flr result : " + result);
									if (result == null || result.length() == 0) {
										return;
									}
									try {
										JSONObject jo = new JSONObject(result);
										int code = jo.getInt("code");
										if (1 == code) {
											defaultCallback("flrsdk_checkState", code, jo.getJSONObject("data").toString());
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					
					Log.v(TAG, "init exitCallBack2");
					// Turns SDK exit results into OPExitGame events: 103 → ret 1, 104 → ret 2, 105
					// → ret 3. Other results are logged only.
					exitCallBack = new IExitCallBack() {
						@Override
						public void onFinished(java.lang.String code, int result) {
							Log.v(TAG, "exitGame OnFinished:  " + result);
							if (result == 103) {
								defaultCallback("OPExitGame", 1, "");
							} else if (result == 104) {
								defaultCallback("OPExitGame", 2, "");
							} else if (result == 105) {
								defaultCallback("OPExitGame", 3, "");
							}
						}
					};
					Log.v(TAG, "init setexitCallBack2");
					// Registers the same callback with the old handler, so exits started by the
					// SDK itself report through the same mapping.
					SuperSdkOldHandler.getInstance().setExitCallBack(exitCallBack);
					
					/*mobpush*/
					SuperSDK.invoke("mobpushsdk", "registerPush", null);
					
					/*绑定手机*/
					SuperSDK.setOnSuperSDKListener(new OnSuperSDKListener() {
						@Override
						public void onSuperSDK(String moduleName, String funcName, String result) {
							if ("platform".equals(moduleName)) {
								if ("isBindPhone".equals(funcName)) {
									try {
										JSONObject jo = new JSONObject(result);
										int code = jo.getInt("code");
										if (1 == code) {
											Log.e("result", "已绑定");
										} else {
											String msg = jo.getString("msg");
											Log.e("result", "未绑定： " + msg);
										}
										defaultCallback("is_bind_phone", code, jo.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("bindPhone".equals(funcName)) {
									try {
										JSONObject jo = new JSONObject(result);
										int code = jo.getInt("code");
										if (1 == code) {
											Log.e("result", "绑定手机号成功");
										} else {
											String msg = jo.getString("msg");
											Log.e("result", "绑定手机号失败： " + msg);
										}
										defaultCallback("bind_phone", code, jo.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					
				}
			});
		}
	}

	public static void init() {
		Log.v(TAG, "NativeComSdkProxy:  init");
		// Replays a check-version result that arrived before this call. If none has arrived, it
		// only logs, and OnCheckVersionCallback delivers the result directly later, provided a Lua
		// handler is registered by then.
		if (cache_checkversion_code != -99999) {
			Log.v(TAG, "NativeComSdkProxy:  checkversion callback for " + cache_checkversion_code);
			checkversion_callback(cache_checkversion_code, cache_updateType);
		} else {
			Log.v(TAG, "NativeComSdkProxy:  init error, no cache check code , wait...");
		}
	}

	/**
	 * 该接口不再维护使用。
	 * 
	 * @return
	 */
	@Deprecated
	public static boolean hasFastLogin() {
		Log.v(TAG, "Deprecated method --> hasFastLogin");
		return false;
	}

	/**
	 * 该接口已不再维护使用,fastLogin();请调用登录接口showLoginMode2();
	 */
	public static void fastLogin() {
		Log.v(TAG, "NativeComSdkProxy:  fastLogin");
	}

	/**
	 * 该接口已不再维护使用,fastLoginMode2();请调用登录接口showLoginMode2();
	 */
	public static void fastLoginMode2() {
		Log.v(TAG, "NativeComSdkProxy:  fastLoginMode2");
	}

	public static void showLoginMode2() {
		// The login UI is posted to the UI thread. SUCCESS is sent to Lua as ret 1 and any other
		// code is passed through unchanged; the SDK's result string is the param either way.
		Log.v(TAG, "NativeComSdkProxy:  showLoginMode2");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().loginMode2(new ILoginCallBack() {
						@Override
						public void onFinished(String result, int resultCode) {
							if (resultCode == ErrorCode.SUCCESS) {
								defaultCallback("OPLoginPlatform", 1, result);
							} else {
								defaultCallback("OPLoginPlatform", resultCode, result);
							}
						}
					});
				}
			});
		}
	}

	public static int getLogoutType() {
		// Returned straight from the SDK on the calling thread.
		return SuperSdkOpenApi.getInstance().getLogoutType();
	}

	public static void onRestart() {
		Log.v(TAG, "NativeComSdkProxy:  onRestart");
		SuperSdkOpenApi.getInstance().onRestartGame();
	}

	/**
	 * The logo result is only logged; no event reaches Lua.
	 */
	public static void showLogo() {
		Log.v(TAG, "NativeComSdkProxy:  showLogo");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().showLogo(mContext, new IShowLogoCallBack() {
						@Override
						public void onFinished(String result, int code) {
							Log.v(TAG, "NativeComSdkProxy:  showLogo msg" + result);
							Log.v(TAG, "NativeComSdkProxy:  showLogo code" + code);
						}
					});
				}
			});
		}
	}

	/**
	 * The outcome arrives through the ILogoutCallBack set in beforeInit, not from this call.
	 */
	public static void logout() {
		Log.v(TAG, "NativeComSdkProxy:  logout");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().logout(gameData);
				}
			});
		}

	}

	/**
	 * Starts a SuperSDK payment on the UI thread with the current gameData. Example: sPointRate 10
	 * is passed to the SDK as the string "10".
	 */
	public static void pay(final int sPrice,final String sProductId,final String sProductName,final String sProductDesc,final int sPointRate,final String sPointName,final String sOrderTitle,final String sCustomData) {
		Log.v(TAG, "NativeComSdkProxy:  pay");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Log.v(TAG, "NativeComSdkProxy:  pay");
					String pointRate = "" + sPointRate;
					SuperSdkOpenApi.getInstance().pay(sPrice, sProductId, sProductName, sProductDesc, pointRate, sPointName,
							sOrderTitle, sCustomData, 0, new IPayCallBack() {
								@Override
								public void OnFinished(int payResultCode, String result) {
									// The SDK's pay result code and string go to Lua unchanged as
									// OPPayResult.
									defaultCallback("OPPayResult", payResultCode, result);
								}

								// Order-id notifications are received but produce no event.
								@Override
								public void OnGetOrderIdSuccess(int orderIdResultCode, String result, String orderId) {
								}
					}, gameData);
				}
			});
		}
	}

	public static boolean hasForum() {
		return SuperSdkOpenApi.getInstance().hasForum();
	}

	public static boolean hasCustomerService() {
		return SuperSdkOpenApi.getInstance().hasCustomerService();
	}

	/**
	 * Runs on the calling thread, unlike openPlatformCenter, which posts to the UI thread.
	 */
	public static void enterCustomerService() {
		Log.v(TAG, "NativeComSdkProxy:  enterCustomerService");
		SuperSdkOpenApi.getInstance().enterCustomerService(gameData);
	}


	/**
	 * Like enterCustomerService, this runs on the calling thread and passes the current gameData.
	 */
	public static void openForum() {
		Log.v(TAG, "NativeComSdkProxy:  openForum");
		SuperSdkOpenApi.getInstance().openForum(gameData);
	}

	public static boolean hasPlatformCenter() {
		return SuperSdkOpenApi.getInstance().hasPlatformCenter();
	}

	/**
	 * Checks for a platform center on the calling thread before posting; when there is none, it
	 * only logs and opens nothing.
	 */
	public static void openPlatformCenter() {
		Log.v(TAG, "NativeComSdkProxy:  enterPlatformCenter");
		boolean hasPlatformCenter = SuperSdkOpenApi.getInstance().hasPlatformCenter();
		if(!hasPlatformCenter){
			Log.v(TAG, "没有用户中心");
		}else{
			if(mContext != null){
				mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						SuperSdkOpenApi.getInstance().enterPlatformCenter(gameData);
					}
				});
				
			}
		}

	}


	/**
	 * Passes exitCallBack, which is null if beforeInit's runnable has not yet run; results are
	 * mapped by that callback to OPExitGame.
	 */
	public static void exitGame() {
		Log.v(TAG, "NativeComSdkProxy:  exitGame");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().exit(exitCallBack, gameData) ;
				}
			});
		}

	}

	public static String getDeviceId() {
		Log.v(TAG, "NativeComSdkProxy:  getDeviceId");
		return SuperSdkOpenApi.getInstance().getDeviceUUID();
	}

	public static boolean hasFloatWindow() {
		return SuperSdkOpenApi.getInstance().hasFloatWindow();
	}

	/**
	 * Coordinates are logged and passed to the SDK unchanged on the UI thread.
	 */
	public static void openFloatWindow(final int x,final int y) {
		Log.v(TAG, "NativeComSdkProxy:  openFloatWindow");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Log.v(TAG, "NativeComSdkProxy:  openFloatWindow" + " x= " + x + ",y=" + y);
					SuperSdkOpenApi.getInstance().openFloatWindow(x, y, gameData);
				}
			});
		}
	}

	public static void closeFloatWindow() {
		Log.v(TAG, "NativeComSdkProxy:  closeFloatWindow");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().closeFloatWindow();
				}
			});
		}

	}

	/**
	 * Maps a Lua event name to the matching SuperSDK notification; unknown names are ignored. Only
	 * resumeGame and pauseGame are posted to the UI thread, and they need mContext to be set. A
	 * null gameEvent throws at equals.
	 */
	public static void onGameEvent(String gameEvent) {
		Log.v(TAG, "NativeComSdkProxy:  onGameEvent=" + gameEvent);
		if (gameEvent.equals("gameInitEnd")) {
			SuperSdkOpenApi.getInstance().onGameInitEnd();
		} else if (gameEvent.equals("onEnterLoginView")) {
			SuperSdkOpenApi.getInstance().onEnterLoginView();
		} else if (gameEvent.equals("enterGame")) {
			SuperSdkOpenApi.getInstance().onEnterGame(gameData);
			// On entering the game, the player is also bound for push using the "osdkUserId" extra
			// from gameData, which is "" unless Lua stored it with setGameData.
			Map<String,String> map = new HashMap<String,String>();
			String osdkUserId = getGameDataByKey("osdkUserId");
			Log.v(TAG, "osdkUserId: "+osdkUserId);
			Log.v(TAG, "use mobpushsdk bindUser");
			map.put("osdk_user_id", osdkUserId);
			SuperSDK.invoke("mobpushsdk", "bindUser", map);
		} else if (gameEvent.equals("createRole")) {
			SuperSdkOpenApi.getInstance().onCreatRole(gameData);
		} else if (gameEvent.equals("levelUp")) {
			SuperSdkOpenApi.getInstance().onLevelUp(gameData);
		} else if (gameEvent.equals("exitGame")) {
			SuperSdkOpenApi.getInstance().onExitGame(gameData);
		} else if (gameEvent.equals("resumeGame")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().onResumeGame(gameData);
				}
			});
		} else if (gameEvent.equals("pauseGame")) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SuperSdkOpenApi.getInstance().onPauseGame(gameData);
				}
			});
		} else if (gameEvent.equals("openMainPage")) {
			SuperSdkOpenApi.getInstance().onOpenMainPage(gameData);
		}
	}

	public static String getConfigParam(String key, String defaultValue) {
		// Reads a platform config value, or defaultValue when the key is absent.
		return SuperSdkOpenApi.getInstance().getPlatformConfig(key, defaultValue);
	}

	public static void callRechargeErrorLog() {
		Log.v(TAG, "callRechargeErrorLog");
		// Sends a report event named recharge_error_info through stGameEvent.
		stGameEvent("recharge_error_info", "callRechargeErrorLog");
	}

	/**
	 * Takes the first field of the "extend" config, read as "opid|gameid|gameOpId". The pipe is
	 * escaped because split takes a regex. Example: "11|22|33" gives "11"; "11|22|" splits to two
	 * parts because trailing empty strings are dropped, so the result is "".
	 */
	public static String getOpId() {
		String opid = "";
		String tempConfig = getConfigParam("extend", "");
		if (tempConfig != null && !tempConfig.equals("")) {
			String[] split = tempConfig.split("\\|");
			if (split != null && split.length >= 3) {
				opid = split[0];
				Log.v(TAG, "NativeComSdkProxy:  opid =" + opid);
			}
		}
		return opid;
	}

	/**
	 * Second field of "extend" under the same three-field rule; "11|22|33" gives "22".
	 */
	public static String getGameId() {
		String gameid = "";
		String tempConfig = getConfigParam("extend", "");
		if (tempConfig != null && !tempConfig.equals("")) {
			String[] split = tempConfig.split("\\|");
			if (split != null && split.length >= 3) {
				gameid = split[1];
				Log.v(TAG, "NativeComSdkProxy:  gameid =" + gameid);
			}
		}
		return gameid;
	}

	/**
	 * Third field of "extend"; "11|22|33" gives "33", and fewer than three parts give "".
	 */
	public static String geGameOpId() {
		String gameOpId = "";
		String tempConfig = getConfigParam("extend", "");
		if (tempConfig != null && !tempConfig.equals("")) {
			String[] split = tempConfig.split("\\|");
			if (split != null && split.length >= 3) {
				gameOpId = split[2];
				Log.v(TAG, "NativeComSdkProxy:  gameOpId =" + gameOpId);
			}
		}
		return gameOpId;
	}

	/**
	 * serverId, roleId and accountId come from typed getters, and every other key from the extras
	 * map with "" as the default. A null key throws at equals.
	 */
	public static String getGameDataByKey(String key) {
		String value = "";
		if (key.equals("serverId")) {
			value = gameData.getServerId();
		} else if (key.equals("roleId")) {
			value = gameData.getRoleId();
		} else if (key.equals("accountId")) {
			value = gameData.getAccountId();
		} else {
			value = gameData.getData(key, "");
		}
		return value;
	}

	/* 语音sdk */
	public static void SpeechSdkInit() {
		// Initialisation is posted to the UI thread with the activity; mContext is used without a
		// null check.
		Log.e(TAG, "SpeechSdkInit");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SpeechSdk.getInstance().init(mContext);
			}
		});
	}

	/**
	 * Volume updates are truncated to int and sent as strings with ret 1 (37.8 → "37"). On
	 * SUCCESS, completion sends {"filePath","time"} with ret 1; on failure, the SDK's code and msg
	 * are sent.
	 */
	public static void SpeechSdkStartRecord() {
		Log.e(TAG, "SpeechSdkStartRecord");
		SpeechSdk.getInstance().startRecord(new SAudioCallBack() {

			@Override
			public void onLoading(Double volume) {
				Log.e(TAG, "volume changed " + "volume = " + volume);
				int iVolume = (int)volume.doubleValue();
				defaultCallback("SpeechSdkVolume", 1, iVolume+"");
			}

			@Override
			public void onCompleted(int code, String msg, int time, String filePath) {
				if (ErrorCode.SUCCESS == code) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("filePath", filePath);
						jsonObj.put("time", time);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(TAG, "SpeechSdkStartRecord = " + jsonObj.toString());
					defaultCallback("SpeechSdkRecordFinish", 1, jsonObj.toString());
				} else {
					defaultCallback("SpeechSdkRecordFinish", code, msg);
				}
			}
		});
	}

	public static void SpeechSdkStopRecord() {
		Log.e(TAG, "SpeechSdkStopRecord");
		// Stops recording; the recording result is reported by the callback passed to startRecord.
		SpeechSdk.getInstance().stopRecord();
	}

	/**
	 * 
	 * @param filePath
	 * @param time 原样放入回调结果中
	 */
	public static void SpeechSdkTransRecord(final String filePath, final String time) {
		// time is not used by the speech SDK but is echoed into the success JSON, so Lua can match
		// a translation to its recording. Failures send the SDK's code and msg.
		Log.e(TAG, "SpeechSdkTransRecord");
		SpeechSdk.getInstance().transRecord(filePath, new STranslateCallBack() {
			@Override
			public void onCompleted(int code, String msg, String content, String voiceId) {
				if (code == ErrorCode.SUCCESS) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("voiceId", voiceId);
						jsonObj.put("translateInfo", content);
						jsonObj.put("time", time);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(TAG, "SpeechSdkTransRecord = " + jsonObj.toString());
					defaultCallback("SpeechSdkTransRecord", 1, jsonObj.toString());
				} else {
					defaultCallback("SpeechSdkTransRecord", code, msg);
				}
			}
		});
	}

	/**
	 * 
	 * @param voiceId 要下载的语音id
	 */
	public static void SpeechSdkDownload(final String voiceId) {
		// On success only the voiceId is returned, wrapped in JSON with ret 1; on failure the
		// SDK's code and msg are returned.
		Log.e(TAG, "SpeechSdkDownload");
		SpeechSdk.getInstance().download(voiceId, new SHttpCallBack() {
			@Override
			public void onCompleted(int code, String msg, String voiceId) {
				if (code == ErrorCode.SUCCESS) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("voiceId", voiceId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(TAG, "SpeechSdkDownload = " + jsonObj.toString());
					defaultCallback("SpeechSdkDownload", 1, jsonObj.toString());
				} else {
					defaultCallback("SpeechSdkDownload", code, msg);
				}
			}
		});
	}

	/**
	 * Results are collapsed to ret 1 with an empty param on success, or ret 0 with the SDK's msg
	 * on failure; the original error code is not sent.
	 */
	public static void SpeechSdkStartPlay(final String voiceId) {
		Log.e(TAG, "SpeechSdkStartPlay");
		SpeechSdk.getInstance().startPlay(voiceId, new SPlayCallBack() {
			@Override
			public void onCompleted(int code, String msg) {
				if (code == ErrorCode.SUCCESS) {
					defaultCallback("SpeechSdkStartPlay", 1, "");
				} else {
					defaultCallback("SpeechSdkStartPlay", 0, msg);
				}
			}
		});
	}

	/**
	 * The reverse of StartPlay: success sends ret 1 with msg, and failure sends ret 0 with an
	 * empty param.
	 */
	public static void SpeechSdkSendCustom(final String custom) {
		Log.e(TAG, "SpeechSdkSendCustom");
		SpeechSdk.getInstance().custom(custom, new SCustomCallback() {
			@Override
			public void onComplete(int code, String msg) {
				if (code == ErrorCode.SUCCESS) {
					defaultCallback("SpeechSdkSendCustom", 1, msg);
				} else {
					defaultCallback("SpeechSdkSendCustom", 0, "");
				}
			}
		});
	}

	public static void SpeechSdkStopPlay() {
		Log.e(TAG, "SpeechSdkStopPlay");
		SpeechSdk.getInstance().stopPlay();
	}

	public static void SpeechSdkDestroy() {
		Log.e(TAG, "SpeechSdkDestroy");
		SpeechSdk.getInstance().destroy();
	}

	public static boolean isRecordPermissionGranted() {
		Log.e(TAG, "isRecordPermissionGranted");
		return true;
	}

	public static void requestRecordPermission() {
		Log.e(TAG, "requestRecordPermission");
	}

	public static boolean onRequestPermissionResult() {
		Log.e(TAG, "onRequestPermissionResult");
		// Delegates the permission result to the speech SDK, which is given the activity.
		return SpeechSdk.getInstance().onRequestPermissionsResult(mContext);
	}

	/*******************语音sdk*************************/

	/**
	 * @param key
	 * @param value
	 */
	public static void setGameData(String key, String value) {
		// A null or empty key or value is ignored, so this cannot clear a field. Known keys use
		// GameData's typed setters. roleCreateTime also resets the level to "1" and is stored as
		// an extra. Unknown keys become extras readable through getGameDataByKey, e.g.
		// ("osdkUserId", "u1").
		Log.v(TAG, "NativeComSdkProxy:  setGameData,key=" + key + ",value=" + value);
		if (key != null && value != null && !key.equals("") && !value.equals("")) {
			if (key.equals("roleCreateTime")) {
				gameData.setRoleLevel("1");
				gameData.setData("roleCreateTime", value);
			} else if (key.equals("serverId")) {
				gameData.setServerId(value);
			} else if (key.equals("serverName")) {
				gameData.setServerName(value);
			} else if (key.equals("accountId")) {
				gameData.setAccountId(value);
			} else if (key.equals("roleId")) {
				gameData.setRoleId(value);
			} else if (key.equals("roleName")) {
				gameData.setRoleName(value);
			} else if (key.equals("roleLevel")) {
				gameData.setRoleLevel(value);
			} else if (key.equals("loginData")) {
				gameData.setLoginData(value);
			} else {
				gameData.setData(key, value);
			}
		}
	}

	/**
	 * Sends a platform report with event_id and desc on the UI thread; the event is dropped when
	 * mContext is null.
	 */
	public static void stGameEvent(final String event_id, final String param1) {
		Log.v(TAG, "NativeComSdkProxy:  stGameEvent => event_id:" + event_id + "; param1:" + param1);
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					if (event_id.equals("OpenGame")) {
						
					}
					Map<String,String> params = new HashMap<String, String>();
					params.put("event_id", event_id);
					params.put("desc", param1);
					SuperSDK.invoke("platform", "report", params);
				}
			});
		}
	}

	/**
	 * Passes the five account fields to SuperSDK statistics on the UI thread under snake_case
	 * keys.
	 */
	public static void stAccountInfo(final String account, final String server_id, final String role_id, final String role_name,
			final String server_name) {
		Log.v(TAG, "NativeComSdkProxy:  stGameEvent");
		if(mContext != null){
			mContext.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					Map<String, String> userInfo = new HashMap<String, String>();
					userInfo.put("account", account);
					userInfo.put("server_id", server_id);
					userInfo.put("role_id", role_id);
					userInfo.put("role_name", role_name);
					userInfo.put("server_name", server_name);
					SuperSdkOpenApi.getInstance().statisticsSetAccountInfo(userInfo);
				}
			});
		}

	}
	
	// 默认回调lua
	public static void defaultCallback(final String event, final int ret, final String param) {
		// Every Lua-bound event goes through here. The call is posted to the GL thread because the
		// Lua function runs there. luaFunctionId is read when the runnable runs, not when it is
		// posted. Example: ("OPPayResult", 0, "x") sends a JSON object with event "OPPayResult",
		// ret 0 and param "x". Nothing is sent if mContext is null.
		if (mContext != null) {
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Log.v(TAG, "callback running..");
					try {
						// 将参数封装到JSON里
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("event", event);
						jsonObj.put("ret", ret);
						jsonObj.put("param", param);
						if (luaFunctionId != 0) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, jsonObj.toString());
						} else {
							Log.v(TAG, "no lua callback found");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public static void initWeixin(String appKey) {
	}

	public static boolean isWeixinInstalled() {
		return false;
	}

	public static void weixinShareText(String str, String desc) {
	}

	public static void weixinShareImage(String imagePath, String desc) {
	}

	public static void weixinShareLink(String url, String title, String desc) {
	}
	/*** 微信分享****/
	
	public static String getMeta(String metaKey) {
		// Reads a manifest meta-data entry and converts it to a string, so an integer 123 becomes
		// "123". A missing key or any lookup error returns "".
		Log.v(TAG, "NativeComSdkProxy:  getMeta");
		String value = "";
		PackageManager pkgManager = mContext.getPackageManager();
		ApplicationInfo info;
		try {
			info = pkgManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null && info.metaData.containsKey(metaKey)) {
				value = "" + info.metaData.get(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the first line of the yz_cps asset. An empty file or blank first line gives "0", and a
	 * missing asset or read error gives "".
	 */
	public static String getYZCpsId() {
		String cpsId;
		try {
			InputStreamReader isr = new InputStreamReader(mContext.getAssets().open("yz_cps"));
			BufferedReader br = new BufferedReader(isr);

			cpsId = br.readLine();
			br.close();
			if (cpsId == null || cpsId.equals("")) {
				cpsId = "0";
			}
		} catch (IOException e) {
			e.printStackTrace();
			cpsId = "";
		}
		return cpsId;
	}

	public static String getCollectionData() {
		// Can return null; the value is passed on unchanged after logging.
		String collectionData = SuperSdkOpenApi.getInstance().getCollectionData();
		if (collectionData == null) {
			Log.v(TAG, "NativeComSdkProxy:  CollectionData is null");
		} else {
			Log.v(TAG, "NativeComSdkProxy:  CollectionData =" + collectionData);
		}
		return collectionData;
	}

	/**
	 * One listener is shared by all four share methods, so events report the platform but not
	 * which call started the share.
	 */
	private static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

		// 失败回调
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// Errors are sent as ret 3 with param "3" for the QQ platform and "4" for any other
			// platform. Success (ret 1) and cancel (ret 2) instead send the platform's name.
			String shardType = "4";

			if (platform.getName().equals(QQ.NAME)) {
				shardType = "3";
			}

			Log.v(TAG, "PlatformActionListener onError");
			Log.v(TAG, "onError ---->  分享失败" + throwable.toString());
			defaultCallback("rlr_share", 3, shardType);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			Log.v(TAG, "PlatformActionListener onComplete arg2" + result.toString());
			defaultCallback("rlr_share", 1, platform.getName());
		}

		@Override
		public void onCancel(Platform platform, int action) {
			Log.v(TAG, "PlatformActionListener onCancel");
			defaultCallback("rlr_share", 2, platform.getName());
		}

	};

	// 微信分享
	public static void WXShareImage(final String filePath) {
		// Shares a local image to WeChat on the UI thread. An empty path or missing file is only
		// logged, so Lua gets no rlr_share event in those cases.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(filePath)) {
					Log.e(TAG, "WXShareImage filePath is null");
				} else {
					File file = new File(filePath);
					if (!file.exists()) {
						Log.e(TAG, "WXShareImage " + filePath + " is not exist");
					} else {
						Platform platform = ShareSDK.getPlatform(Wechat.NAME);
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(Platform.SHARE_IMAGE);
						sp.setImagePath(filePath);
						// 设置监听器
						platform.setPlatformActionListener(mPlatformActionListener);
						// 执行分享
						platform.share(sp);
						Log.v(TAG, "WXShareImage could share filePath = " + filePath);
					}
				}
			}
		});
	}

	/**
	 * Same checks as WXShareImage, sharing to WeChat Moments.
	 */
	public static void WXPYQShareImage(final String filePath) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(filePath)) {
					Log.e(TAG, "WXShareImagePYQ filePath is null");
				} else {
					File file = new File(filePath);
					if (!file.exists()) {
						Log.e(TAG, "WXShareImagePYQ " + filePath + " is not exist");
					} else {
						Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(Platform.SHARE_IMAGE);

						sp.setImagePath(filePath);
						// 设置监听器
						platform.setPlatformActionListener(mPlatformActionListener);
						// 执行分享
						platform.share(sp);
					}
				}
			}
		});
	}

	/**
	 * Same checks, sharing to QQ; errors from this platform are reported with param "3".
	 */
	public static void QQShareImage(final String filePath) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(filePath)) {
					Log.e(TAG, "QQShare filePath is null");
				} else {
					File file = new File(filePath);
					if (!file.exists()) {
						Log.e(TAG, "QQShare " + filePath + " is not exist");
					} else {
						Platform platform = ShareSDK.getPlatform(QQ.NAME);
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(Platform.SHARE_IMAGE);
						sp.setImagePath(filePath);
						// 设置监听器
						platform.setPlatformActionListener(mPlatformActionListener);
						// 执行分享
						platform.share(sp);
					}
				}
			}
		});

	}

	/**
	 * Same checks, sharing to QZone.
	 */
	public static void QZoneShareImage(final String filePath) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(filePath)) {
					Log.e(TAG, "QZone filePath is null");
				} else {
					File file = new File(filePath);
					if (!file.exists()) {
						Log.e(TAG, "QZone " + filePath + " is not exist");
					} else {
						Platform platform = ShareSDK.getPlatform(QZone.NAME);
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(Platform.SHARE_IMAGE);
						sp.setImagePath(filePath);
						// 设置监听器
						platform.setPlatformActionListener(mPlatformActionListener);
						// 执行分享
						platform.share(sp);
					}
				}
			}
		});
	}

	/**
	 * Routes by numeric type: 1 WeChat, 2 Moments, 3 QQ, 4 QZone. A non-numeric type leaves type
	 * at 0, which, like any other unmatched number, does nothing. Example: "2" shares to Moments,
	 * and "5" is ignored.
	 */
	public static void rlrShareImage(final String shareType, final String filePath) {
		if (TextUtils.isEmpty(shareType)) {
			Log.e(TAG, "shareType is null");
		} else {
			Log.e(TAG, "rlrShareImage " + " shareType = " + shareType);

			int type = 0;

			try {
				type = Integer.parseInt(shareType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			switch (type) {
			case 1:
				WXShareImage(filePath);
				break;
			case 2:
				WXPYQShareImage(filePath);
				break;
			case 3:
				QQShareImage(filePath);
				break;
			case 4:
				QZoneShareImage(filePath);
				break;
			default:
				break;
			}
		}
	}
	
	/*游戏公告begin*/
	public static UserAction mUserAction = new UserAction() {
		// Maps notice actions to ints: close 1, image 2, tab button 3, no more tips today 4, never
		// show again 5. Any other action sends 0. A null extend is replaced by "" before sending
		// gongGaoClick.
		@Override
		public void actionCallback(ConstantParam.YZNoticeActionType type, String extend) {
			int actionType = 0;
			if (type == ConstantParam.YZNoticeActionType.CLICK_CLOSE) {
				actionType = 1;
			} else if (type == ConstantParam.YZNoticeActionType.CLICK_IMAGE) {
				actionType = 2;
			} else if (type == ConstantParam.YZNoticeActionType.CLICK_NOMORE_TIPS_TODAY) {
				actionType = 4;
			} else if (type == ConstantParam.YZNoticeActionType.CLICK_TABBUTTON) {
				actionType = 3;
			} else if (type == ConstantParam.YZNoticeActionType.NOMORE_SHOW) {
				actionType = 5;
			}

			if (extend == null) {
				extend = "";
			}

			Log.e(TAG, getGongGaoVersion() + "--> " + "gongGaoClick:" + actionType + ";extend:" + extend);
			defaultCallback("gongGaoClick", actionType, extend);
		}
	};

	/**
	 * Shows the automatic pre-login notice on the UI thread; clicks report through mUserAction.
	 */
	public static void showOutGongGao(){
		Log.e(TAG, getGongGaoVersion() + "--> " + "showOutGongGao");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoticeSdk.getInstance().showPreAuto(mContext, mUserAction);
			}
		});
	}

	/**
	 * Shows the pre-login notice on the user's request, with the same action listener.
	 */
	public static void showOutGongGaoByUser(){
		Log.e(TAG, getGongGaoVersion() + "--> " + "showOutGongGaoByUser");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoticeSdk.getInstance().showPreByUser(mContext, mUserAction);
			}
		});
	}

	/**
	 * Shows the in-game image notice on the UI thread.
	 */
	public static void showInnerGongGao(){
		Log.e(TAG, getGongGaoVersion() + "--> " + "showInnerGongGao");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoticeSdk.getInstance().showImageNotice(mContext, mUserAction);
			}
		});
	}

	public static void setGongGaoFont(String fontPath){
		Log.e(TAG, getGongGaoVersion() + "--> " + "setGongGaoFont:" + "fontPath=" + fontPath);
		// Runs on the calling thread, not the UI thread, and uses mContext directly.
		NoticeSdk.getInstance().setTTFpath(fontPath, mContext);
	}

	public static void closeGongGao(){
		Log.e(TAG, getGongGaoVersion() + "--> " + "closeGongGao");
		// Closes the built-in notice on the UI thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NoticeSdk.getInstance().closeBuildInNotice();
			}
		});
	}

	/**
	 * 游戏公告版本
	 * @return
	 */
	public static String getGongGaoVersion(){
		// Constant used only as a prefix in notice log lines.
		return "1.0.1";
	}
	/*游戏公告end*/

	public static String getEncryptUrl(String urlPrefix, String account_id, String server_id, String role_id, String role_name, int env, String key){
		
		// Builds the query with keys in a fixed order: account, env, op_id, role_id, role_name,
		// server_id. op_id comes from getOpId and is "" if "extend" has fewer than three parts.
		// Values are joined as given. The MD5 is taken over the query string followed directly by
		// key, then appended as &sign=. Example: "account=a&env=1&…&server_id=s" signed as
		// MD5("account=a&env=1&…&server_id=s" + key).
		String temp = "";
		temp += "account=" + account_id + "&";
		temp += "env=" + env + "&";
		temp += "op_id=" + getOpId() + "&";
		temp += "role_id=" + role_id + "&";
		temp += "role_name=" + role_name + "&";
		temp += "server_id=" + server_id;
		
		String sign = Tools.getMD5(temp + key);
		temp += "&sign=" + sign;
		
		return urlPrefix + "?" + temp;
	}
	
	/**
	 * 判断TM服务当前是否支持
	 * @return 是否支持
	 */
	public static boolean IsTMSupport(){
		boolean result = true;
		Log.e(TAG, "IsTMSupport--> " + "是否支持开通:" + result);
        return result;
    }

	/**
	 * 进入限时免费付费后的游戏总开关界面
	 */
	public static void OpenTMServiceView(){
    	// Opens the service view through the fdsdk module on the UI thread.
    	Log.e(TAG, "OpenTMServiceView");
    	mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SuperSDK.invoke("fdsdk", "TMOpenServiceView", null);
			}
		});
	}

	/***
	 * true,该用户已订购/激活,false,反之。
	 * @return
     */
	public static boolean IsTMTrafficEnabled(){
		// Synchronous query through invokeBool on the calling thread.
		boolean result = SuperSDK.invokeBool("fdsdk", "TMIsTrafficEnabled", null);
		Log.e(TAG, "IsTMTrafficEnabled--> " + "是否订购(激活):" + result);
        return result;
    }

	/**
	 * 透传实时查询服务状态
	 *
	 * @return
	 */
	public static int GetTMServiceStatus(){
		// -1, 0 and 1 get a log message. The code is returned unchanged, and any other value logs
		// an empty message.
		int result = SuperSDK.invokeInt("fdsdk", "TMGetServiceStatus", null);
		String msg = "";
		if (result == -1) {
			msg = "当前服务不可用";
		} else if (result == 0) {
			msg = "服务可用，正在运行";
		} else if (result == 1) {
			msg = "服务已暂停";
		}

		Log.e(TAG, "GetTMServiceStatus--> code:" + result + "; msg:" + msg);
		return result;
	}

	/***
	 * 透传实时查询流量状态
	 *
	 * @return
     */
	public static int GetTMWspxStatus(){
		// Codes 0 to 12 get a log explanation and any other value logs an empty one. The code is
		// returned unchanged either way.
		int result = SuperSDK.invokeInt("fdsdk", "TMGetWspxStatus", null);
		String explain = "";
		switch (result){
			case 0:
				explain = "已订购，服务正常";
				break;
			case 1:
				explain = "可开通未订购状态";
				break;
			case 2:
				explain = "不可开通、未订购";
				break;
			case 3:
				explain = "已订购服务暂停";
				break;
			case 4:
				explain = "已订购，节点服务异常";
				break;
			case 5:
				explain = "已订购，SDK开启引导失败";
				break;
			case 6:
				explain = "已订购，设备不兼容";
				break;
			case 7:
				explain = "已订购，系统不兼容";
				break;
			case 8:
				explain = "已订购，检测到卡归属运营商变更";
				break;
			case 9:
				explain = "已订购，检测到卡标识变更";
				break;
			case 10:
				explain = "已订购，检测到出省";
				break;
			case 11:
				explain = "未初始化 SDK";
				break;
			case 12:
				explain = "预定购状态";
				break;
		}

		Log.e(TAG, "GetTMWspxStatus--> code:" + result + "; msg:" + explain);
		return result;
	}

	/**
	 * Returns true as soon as the write is queued on the UI thread, and also when mContext is null
	 * and nothing is copied.
	 */
	public static  boolean copyToClipboard(final String msg) {
		try {
			if(mContext != null){
				mContext.runOnUiThread(new Runnable(){
					@Override
					public void run() {

						ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
						ClipData mClipData = ClipData.newPlainText("少年三国志", msg);
						cm.setPrimaryClip(mClipData);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 广告事件--统计
	 * @param account
	 * @param roleId
	 * @param roleName
	 */
	public static void YAD_GameEvent(final String event, final String account, final String serverId, final String level, final String roleId, final String roleName){
		// Tracks an advert event on the calling thread; roleType and roleCareer are always "-1"
		// and extendKey is "".
		Log.e(TAG, "event:" + event + "; account:" + account + "; serverId:" + serverId + "; level:" + level + "; roleId:" + roleId + "; roleName:" + roleName);
		Map<String, String> map = new HashMap<String, String>();
		map.put("event_id", event);
		map.put("osdk_user_id", account);
		map.put("serverId", serverId);
		map.put("level", level);
		map.put("roleId", roleId);
		map.put("roleType", "-1");
		map.put("roleCareer", "-1");
		map.put("roleName", roleName);
		map.put("extendKey", "");
		SuperSDK.invoke("advert", "track",map);
	}

	/**
	 *
	 * @param event
	 * @param account
	 * @param serverId
	 * @param level
	 * @param roleId
	 * @param roleName
	 * @param orderId
	 * @param amount
	 * @param productId
	 * @param productName
	 * @param way
	 * @param currency
	 * @param type
	 * @param discount
	 */
	public static void YAD_PayEvent(final String event, final String account, final String serverId, final String level, final String roleId, final String roleName, final String orderId,
	                                final String amount, final String productId, final String productName, final String way, final String currency, final String type, final String discount) {
		// Sends the same base fields as YAD_GameEvent plus eight payment fields, all passed as
		// given strings.
		Log.e(TAG, "event:" + event + "; account:" + account + "; serverId:" + serverId + "; level:" + level + "; roleId:" + roleId + "; roleName:" + roleName);
		Map<String, String> map = new HashMap<String, String>();
		map.put("event_id", event);
		map.put("osdk_user_id", account);
		map.put("serverId", serverId);
		map.put("level", level);
		map.put("roleId", roleId);
		map.put("roleType", "-1");
		map.put("roleCareer", "-1");
		map.put("roleName", roleName);
		map.put("extendKey", "");

		Log.e(TAG, "orderId:" + orderId + "; amount:" + amount + "; productId:" + productId + "; productName:" + productName
				+ "; way:" + way + "; currency:" + currency + "; type:" + type + "; discount:" + discount);

		map.put("orderId", orderId);
		map.put("amount", amount);
		map.put("productId", productId);
		map.put("productName", productName);
		map.put("way", way);
		map.put("currency", currency);
		map.put("type", type);
		map.put("discount", discount);
		SuperSDK.invoke("advert", "track",map);
	}

	public static void openH5Web(final String url, String ticket, String serverId, String serverName, String roleId, String roleName, String level, String vip, String opid,
								 String mobAppKey, String mobAppSecret) {
		// Passes the page URL and player fields to the h5sdk module, renaming vip to vip_grade and
		// server and role fields to snake_case.
		Log.e(TAG, "openH5Web:" + url);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("h5url", url);
		params.put("ticket", ticket);
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("level", level);
		params.put("vip_grade", vip);
		params.put("opid", opid);
		params.put("mobAppKey", mobAppKey);
		params.put("mobAppSecret", mobAppSecret);
		SuperSDK.invoke("h5sdk", "openH5View", params);
	}

	/**
	 * 显示隐私协议
     */
	public static void showProtocal() {
		try {
			// Exceptions from invoke here and in the similar platform wrappers below are printed
			// and swallowed, so Lua is not told of a failure.
			SuperSDK.invoke("platform", "openPrivacy", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示用户协议
     */
	public static void showUserRights() {
		try {
			SuperSDK.invoke("platform", "openUserService", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 创建实名认证界面和验证游客实名认证状态接口
	 */
	public static void showGuestRealName() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// isClosed is fixed at "2" for the guest real-name view.
			params.put("isClosed", "2");
			SuperSDK.invoke("platform", "showGuestRealNameView", params);
			Log.e(TAG, "showGuestRealName");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** XSDK区服查询接口
	 *
	 * @param gameId	游戏id
	 * @param opId		渠道id
	 * @param gameOpId	游戏渠道id
	 * @param backColums 需要返回的列
	 *
	 * @param pageSize: 每页游戏个数
	 * @param pageNo: 第几页
	 */
	public static void getXSDKServerList(String gameId, String opId, String gameOpId, String pageSize, String pageNo, String backColums) {
		// Results come back asynchronously as XSDK_ServerList through the extension callback set
		// in beforeInit.
		Map<String,Object> queryServerMap = new HashMap<String, Object>();
		queryServerMap.put("opid", opId);
		queryServerMap.put("opgameid", gameOpId);
		queryServerMap.put("yz_game_id", gameId);
		queryServerMap.put("pageNo", pageNo);
		queryServerMap.put("pageSize", pageSize);
		queryServerMap.put("backColums", backColums);
		SuperSDK.invoke("xsdk", "queryServers", queryServerMap);
	}

	/**
	 * 隐私协议状态检查
	 */
	public static void checkPAStatus(){
		try {
			// The outcome arrives later as PA_STATUS through the extension callback.
			SuperSDK.invoke("platform", "checkPAStatus", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在每次检查完该SDK的隐私协议弹窗后，需通知SDK其授权结果给其确认
	 **/
	public static void checkMobPAStatus(){
		Log.v(TAG, "开始检查ShareSDK隐私协议授权结果");
		// Always submits a granted result (true); both outcomes are only logged.
		MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void data) {
				Log.v(TAG, "ShareSDK隐私协议授权结果提交：成功");
			}

			@Override
			public void onFailure(Throwable t) {
				Log.v(TAG, "ShareSDK隐私协议授权结果提交：失败");
			}
		});
	}

	/**
	 * 平台是否支持自定义客服界面入口
	 * @return : 平台是否支持自定义客服界面入口
	 */
	public static boolean hasYzCustomerService(){
		// Passes an empty map rather than null, and the answer comes back synchronously.
		boolean hasCustomService = SuperSDK.invokeBool("platform", "hasYzCustomerService", new HashMap());
		Log.v(TAG, "hasCustomService = " + (hasCustomService ? "True" : "False"));
		return hasCustomService;
	}

	/**
	 * 是否打开自定义客服中心界面
	 * @param expandJson ：具体参考文档
	 */
	public static void enterYzCustomerService(String expandJson) {
		// The view opens only when the platform reports support; otherwise nothing happens and Lua
		// gets no event. Both version fields are fixed at "1.0.0".
		boolean hasCustomService = hasYzCustomerService();
		if (hasCustomService) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("clientVersion", "1.0.0");
			params.put("serverVersion", "1.0.0");
			params.put("expand", expandJson);
			SuperSDK.invoke("platform", "enterYzCustomerService", params);
		}
	}

	/**
	 * 防拉人状态检查
	 * @param userId: 唯一用户字符串
	 * @param gameId : 游戏gameId
	 * @param opId : 渠道opid
	 * @param extend : 扩展字段
     */
	public static void checkFangLaRen(String userId,String gameId,String opId,String extend){
		Log.v(TAG, "防拉人flr  userId: " + userId);
		// The state comes back as flrsdk_checkState through the extension callback, and only when
		// its code is 1.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("userId",userId);
		map.put("gameId",gameId);
		map.put("opId",opId);
		map.put("extend",extend);
		SuperSDK.invoke("flrsdk", "checkFlrState", map);
	}

	/**
	 * 显示未成年守护相关协议
	 */
	public static void openChildAgreement() {
		try {
			SuperSDK.invoke("platform", "openChildAgreement", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示第三方信息共享清单
	 */
	public static void openThirdAgreement() {
		try {
			SuperSDK.invoke("platform", "openThirdAgreement", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示个性化推荐协议
	 */
	public static void openPersonalListPrivacy() {
		try {
			SuperSDK.invoke("platform", "openPersonalListPrivacy", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开系统的权限设置界面
	 */
	public static void openSystemSetting() {
		try {
			SuperSDK.invoke("tools", "openSystemSetting", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否绑定手机
	 */
	public static void isBindPhone() {
		try {
			Log.v(TAG, "NativeComSdkProxy.isBindPhone");
			// The answer comes back as is_bind_phone through the OnSuperSDKListener set in
			// beforeInit.
			SuperSDK.invoke("platform", "isBindPhone", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手机
	 */
	public static void bindPhone() {
		try {
			Log.v(TAG, "NativeComSdkProxy.bindPhone");
			// The result comes back as bind_phone through the same listener.
			SuperSDK.invoke("platform", "bindPhone", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭游戏浮窗
	 */
	public static void closeGameFloatWindow() {
		try {
			Log.v(TAG, "NativeComSdkProxy.closeGameFloatWindow");
			SuperSDK.invoke("platform", "closeGameFloatWindow", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开游戏浮窗
	 * @param x: 悬浮窗X轴的值
	 * @param y: 悬浮窗Y轴的值
	 */
	public static void openGameFloatWindow(String x, String y) {
		try {
			Log.v(TAG, "NativeComSdkProxy.openGameFloatWindow");
			Map<String, Object> params = new HashMap<String, Object>();
			// Coordinates are passed as strings, unlike openFloatWindow, which takes ints.
			params.put("x", x);
			params.put("y", y);
			SuperSDK.invoke("platform", "openGameFloatWindow", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否显示用户中心
	 * @return : 平台是否显示自定义用户中心
	 */
	public static boolean hasUserCenter() {
		// Synchronous query through invokeBool with no parameters.
		boolean hasUserCenter = SuperSDK.invokeBool("platform", "hasUserCenter", null);
		Log.v(TAG, "hasUserCenter = " + (hasUserCenter ? "True" : "False"));
		return hasUserCenter;
	}

	/**
	 * 打开用户中心
	 */
	public static void openUserCenter() {
		try {
			Log.v(TAG, "NativeComSdkProxy.openUserCenter");
			SuperSDK.invoke("platform", "openUserCenter", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// XSDK接口上报函数start
	/**
	 * 上报用户进入游戏
	 * @param gameId	游戏id
	 * @param opId	渠道id
	 * @param uuid 用户id
	 * @param serverId 用户区服id
	 * @param roleId 角色id
	 * @param roleName 角色名字
	 * @param level 等级
	 * @param vip VIP等级
	 * @param roleCreateTime 角色创建时间
	 * @param extend 扩展字段
	 */
	public static void reportXSDKEnterGame(String gameId, String opId, String uuid,String serverId,String roleId, String roleName, String level, String vip, String roleCreateTime, String extend) {
		// Each of the four report methods passes its own XSDK function name to reportXSDKRoleInfo.
		reportXSDKRoleInfo("enterGame", gameId, opId,uuid,serverId,roleId,roleName, level, vip,roleCreateTime,extend);
	}

	/**
	 * 上报用户创建角色
	 * @param gameId	游戏id
	 * @param opId	渠道id
	 * @param uuid 用户id
	 * @param serverId 用户区服id
	 * @param roleId 角色id
	 * @param roleName 角色名字
	 * @param level 等级
	 * @param vip VIP等级
	 * @param roleCreateTime 角色创建时间
	 * @param extend 扩展字段
	 */
	public static void reportXSDKCreateRole(String gameId, String opId, String uuid,
											   String serverId,String roleId, String roleName,
											   String level, String vip, String roleCreateTime, String extend) {
		reportXSDKRoleInfo("createRole", gameId, opId,uuid,serverId,roleId,roleName, level, vip, roleCreateTime,extend);
	}

	/**
	 * 上报用户更新角色
	 * @param gameId	游戏id
	 * @param opId	渠道id
	 * @param uuid 用户id
	 * @param serverId 用户区服id
	 * @param roleId 角色id
	 * @param roleName 角色名字
	 * @param level 等级
	 * @param vip VIP等级
	 * @param roleCreateTime 角色创建时间
	 * @param extend 扩展字段
	 */
	public static void reportXSDKUpdateRole(String gameId, String opId, String uuid,
											   String serverId,String roleId, String roleName,
											   String level, String vip, String roleCreateTime, String extend) {
		reportXSDKRoleInfo("updateRole", gameId, opId,uuid,serverId,roleId,roleName, level, vip, roleCreateTime,extend);
	}

	/**
	 * 上报用户删除角色
	 * @param gameId	游戏id
	 * @param opId	渠道id
	 * @param uuid 用户id
	 * @param serverId 用户区服id
	 * @param roleId 角色id
	 * @param roleName 角色名字
	 * @param level 等级
	 * @param vip VIP等级
	 * @param roleCreateTime 角色创建时间
	 * @param extend 扩展字段
	 */
	public static void reportXSDKDeleteRole(String gameId, String opId, String uuid,
											   String serverId,String roleId, String roleName,
											   String level, String vip, String roleCreateTime, String extend) {
		// Deletion reports use the function name "deleteRoleNew".
		reportXSDKRoleInfo("deleteRoleNew", gameId, opId,uuid,serverId,roleId,roleName, level, vip, roleCreateTime,extend);
	}

	/**
	 * Builds the XSDK role map from the parameters and invokes funcName on the xsdk module; uuid
	 * becomes osdk_user_id and vip becomes vip_grade.
	 */
	public static void reportXSDKRoleInfo(String funcName, String gameId, String opId, String uuid,String serverId,String roleId, String roleName, String level, String vip, String roleCreateTime, String extend) {
		Map<String,Object> roleInfoMap = new HashMap<String, Object>();
		roleInfoMap.put("yz_game_id", gameId);
		roleInfoMap.put("opid", opId);
		roleInfoMap.put("osdk_user_id", uuid);
		roleInfoMap.put("server_id", serverId);
		roleInfoMap.put("role_id", roleId);
		roleInfoMap.put("role_name", roleName);
		roleInfoMap.put("level", level);
		roleInfoMap.put("vip_grade", vip);
		roleInfoMap.put("roleCreateTime", roleCreateTime);
		roleInfoMap.put("extend", extend);
		SuperSDK.invoke("xsdk",funcName, roleInfoMap);
	}

	/**
	 * 查询角色id
	 * @param gameId	游戏id
	 * @param gameOpId	游戏渠道id
	 * @param opId		渠道id
	 * @param uuid 用户id
	 * @param paramStr 需要返回的列
	 */
	public static void getXSDKRoleList(String gameId, String gameOpId,String opId,String uuid, String paramStr) {
		// The role list comes back as XSDK_RoleList through the extension callback, with "data"
		// read as an array.
		Map<String,Object> queryRoleMap = new HashMap<String, Object>();
		queryRoleMap.put("yz_game_id", gameId);
		queryRoleMap.put("opgameid", gameOpId);
		queryRoleMap.put("opid", opId);
		queryRoleMap.put("osdk_user_id", uuid);
		queryRoleMap.put("backColums", paramStr);

		SuperSDK.invoke("xsdk", "queryRoles", queryRoleMap);
	}
	// XSDK接口上报函数end

	/**
	 * 假如没有参数的话，调用SDK部分函数
	 * @param functionName : platform方法名
	 */
	public static void callSdkFunctionWithoutParams(String functionName) {
		Log.v(TAG, "[NativeComSdkProxy.callSdkFunctionWithoutParams] " + functionName);
		try {
			// Any platform function that needs no parameters can be called by name; exceptions are
			// printed and swallowed.
			SuperSDK.invoke("platform", functionName, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
