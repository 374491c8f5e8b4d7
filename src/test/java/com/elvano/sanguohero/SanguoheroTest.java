package com.elvano.sanguohero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.constant.UrlConstant;
import com.elvano.sanguohero.platform.NativeComSdkProxy;
import com.elvano.sanguohero.platform.NativeProxy;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

public class SanguoheroTest extends AppTest {

	/**
	 * The start: Sanguohero through create, start and resume, the game's scripts registering their
	 * Lua handlers and calling init(). With -Dnotice.url it talks to that notice server.
	 */
	@Test
	public void start() throws Exception {
		String noticeUrl = System.getProperty("notice.url", "");
		if (!noticeUrl.isEmpty()) {
			UrlConstant.RESOURCE_URL_TO_USE = noticeUrl + "config?";
			UrlConstant.NOTICE_URL_TO_USE = noticeUrl + "validNotice?";
		}
		launchWithLua();
		NativeComSdkProxy.init();
		if (!noticeUrl.isEmpty()) {
			waitFor(() -> !ConstantParam.ORIENTATION.isEmpty());
		}
		idle();
		System.out.println("== to Lua: " + Cocos2dxLuaJavaBridge.sent);
		System.out.println("== SDK calls: " + SuperSdkOpenApi.getInstance().calls);
		System.out.println("== SDK modules: " + SuperSDK.calls);
		System.out.println("== notice board: orientation " + ConstantParam.ORIENTATION + ", notices "
				+ activity.getSharedPreferences(ConstantParam.LANG + "NoticedSdkTotalConfig", 0).getString("NoticeIdList", ""));

		assertTrue(SuperSdkOpenApi.getInstance().calls.contains("onGameInitEnd"));
		assertTrue(SuperSDK.calls.contains("mobpushsdk/registerPush null"));
		assertEquals(2, event(SDK_LUA, "OPCheckVersion").getInt("ret"));
		assertEquals("yz10", ConstantParam.APPID);
		assertEquals("1001", ConstantParam.OPID);
	}
}
