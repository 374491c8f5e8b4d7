/*
 * Stand-in for the publishing SDK's open API (plain stand-in, not the SDK): there is no sign-in,
 * billing, version or page server here. It answers as a platform with a guest sign-in, no billing,
 * no version check and no pages of its own would, records the lifecycle, event and page calls in
 * "calls", and reads its settings from the app's manifest meta-data.
 */
package com.supersdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperSdkOpenApi {
	private static final String TAG = "SuperSdkStandIn";
	private static final SuperSdkOpenApi instance = new SuperSdkOpenApi();
	/** The lifecycle, event and page calls received, oldest first, as "name" or "name gameData". */
	public final List<String> calls = new ArrayList<String>();
	private Context context;
	private ILogoutCallBack logoutCallBack;
	IExtendCallBack extendCallBack;

	public static SuperSdkOpenApi getInstance() {
		return instance;
	}

	private void record(String call, GameData gameData) {
		String entry = gameData == null ? call : call + " " + gameData;
		Log.v(TAG, entry);
		calls.add(entry);
	}

	public void isOpenStatLog(boolean open) { record("isOpenStatLog " + open, null); }
	public void isOpenLog(boolean open) { record("isOpenLog " + open, null); }

	public void showLogo(Activity activity, IShowLogoCallBack callBack) {
		context = activity.getApplicationContext();
		record("showLogo", null);
		callBack.onFinished("logo shown", ErrorCode.SUCCESS);
	}

	public void init(Activity activity, int orientation, IPlatformInitCallBack initCallBack,
			ILogoutCallBack logoutCallBack, IExtendCallBack extendCallBack) {
		context = activity.getApplicationContext();
		this.logoutCallBack = logoutCallBack;
		this.extendCallBack = extendCallBack;
		record("init", null);
		initCallBack.OnInitedCallback(ErrorCode.SUCCESS, "init success");
		initCallBack.OnCheckVersionCallback(ErrorCode.SUCCESS, "this platform has no version check",
				ErrorCode.NO_VERSION_CHECK);
	}

	/** A guest sign-in: the account is this device. */
	public void loginMode2(ILoginCallBack callBack) {
		record("loginMode2", null);
		JSONObject result = new JSONObject();
		try {
			result.put("login_type", "guest");
			result.put("osdk_user_id", getDeviceUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callBack.onFinished(result.toString(), ErrorCode.SUCCESS);
	}

	public int getLogoutType() {
		return 0;
	}

	public void logout(GameData gameData) {
		record("logout", gameData);
		if (logoutCallBack != null) {
			logoutCallBack.onFinished("logout success", ErrorCode.SUCCESS, 0);
		}
	}

	/** There is no billing service here: every order answers unpaid. */
	public void pay(int price, String productId, String productName, String productDesc, String pointRate,
			String pointName, String orderTitle, String customData, int extend, IPayCallBack callBack,
			GameData gameData) {
		record("pay " + productId + " " + price, gameData);
		callBack.OnFinished(ErrorCode.PAY_FAILED, "not paid: no billing service");
	}

	public void exit(IExitCallBack callBack, GameData gameData) {
		record("exit", gameData);
		IExitCallBack answer = callBack != null ? callBack : SuperSdkOldHandler.getInstance().getExitCallBack();
		if (answer != null) {
			answer.onFinished("the platform has no exit dialog", ErrorCode.EXIT_NO_PLATFORM_DIALOG);
		}
	}

	/** Made once and kept in the app's preferences. */
	public String getDeviceUUID() {
		SharedPreferences preferences = context.getSharedPreferences("supersdk", Context.MODE_PRIVATE);
		String uuid = preferences.getString("device_uuid", "");
		if (uuid.equals("")) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("device_uuid", uuid).commit();
		}
		return uuid;
	}

	public String getPlatformConfig(String key, String defaultValue) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.containsKey(key)) {
				return "" + metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public String getCollectionData() {
		JSONObject data = new JSONObject();
		try {
			data.put("model", Build.MODEL);
			data.put("os_version", Build.VERSION.RELEASE);
			data.put("sdk_int", Build.VERSION.SDK_INT);
			data.put("device_uuid", getDeviceUUID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	public boolean hasForum() { return false; }
	public boolean hasCustomerService() { return false; }
	public boolean hasPlatformCenter() { return false; }
	public boolean hasFloatWindow() { return false; }

	public void enterCustomerService(GameData gameData) { record("enterCustomerService", gameData); }
	public void openForum(GameData gameData) { record("openForum", gameData); }
	public void enterPlatformCenter(GameData gameData) { record("enterPlatformCenter", gameData); }
	public void openFloatWindow(int x, int y, GameData gameData) { record("openFloatWindow " + x + "," + y, gameData); }
	public void closeFloatWindow() { record("closeFloatWindow", null); }
	public void statisticsSetAccountInfo(Map<String, String> userInfo) { record("statisticsSetAccountInfo " + userInfo, null); }

	public void onGameInitEnd() { record("onGameInitEnd", null); }
	public void onEnterLoginView() { record("onEnterLoginView", null); }
	public void onEnterGame(GameData gameData) { record("onEnterGame", gameData); }
	public void onCreatRole(GameData gameData) { record("onCreatRole", gameData); }
	public void onLevelUp(GameData gameData) { record("onLevelUp", gameData); }
	public void onExitGame(GameData gameData) { record("onExitGame", gameData); }
	public void onOpenMainPage(GameData gameData) { record("onOpenMainPage", gameData); }

	public void onResumeGame(GameData gameData) { record("onResumeGame", gameData); }
	public void onPauseGame(GameData gameData) { record("onPauseGame", gameData); }
	public void onStartGame(GameData gameData) { record("onStartGame", gameData); }
	public void onStopGame(GameData gameData) { record("onStopGame", gameData); }
	public void onRestartGame() { record("onRestartGame", null); }
	public void onDestroy() { record("onDestroy", null); }
	public void onNewIntent(Intent intent) { record("onNewIntent " + intent, null); }
	public void onSaveInstanceState(Bundle outState) { record("onSaveInstanceState", null); }
	public void onConfigurationChanged(Configuration newConfig) { record("onConfigurationChanged", null); }
	public void onActivityResult(int requestCode, int resultCode, Intent data, Object extra) {
		record("onActivityResult " + requestCode + "," + resultCode, null);
	}
}
