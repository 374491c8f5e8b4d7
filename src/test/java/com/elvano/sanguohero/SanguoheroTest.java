/*
 * Whole-activity tests. start checks what the SDK, its modules and Lua received after launch and
 * init, optionally against a real notice server. The second test checks that each lifecycle
 * callback reaches the SDK, and that pause and resume reach the Lua handler. The third shows that
 * both bridges send to Lua only while a handler is registered.
 */
package com.elvano.sanguohero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.constant.UrlConstant;
import com.elvano.sanguohero.platform.NativeComSdkProxy;
import com.elvano.sanguohero.platform.NativeProxy;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class SanguoheroTest extends AppTest {

	/**
	 * The start: Sanguohero through create, start and resume, the game's scripts registering their
	 * Lua handlers and calling init(). With -Dnotice.url it talks to that notice server.
	 */
	@Test
	public void start() throws Exception {
		// Empty by default: the notice URLs then stay at the refused loopback port set in
		// freshProcess, and no network wait happens.
		String noticeUrl = System.getProperty("notice.url", "");
		if (!noticeUrl.isEmpty()) {
			UrlConstant.RESOURCE_URL_TO_USE = noticeUrl + "config?";
			UrlConstant.NOTICE_URL_TO_USE = noticeUrl + "validNotice?";
		}
		launchWithLua();
		// Called by hand, as the game's scripts would; before any SDK answer it sends
		// OPCheckVersion with ret 2, which the assertion below expects.
		NativeComSdkProxy.init();
		if (!noticeUrl.isEmpty()) {
			// The notice config is answered off the main thread, so this polls until ORIENTATION
			// is non-empty, for about five seconds at most.
			waitFor(() -> !ConstantParam.ORIENTATION.isEmpty());
		}
		idle();
		// Printed for inspection when run against a notice server; no assertion depends on this
		// output.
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
	@Test
	public void lifecycleReachesTheSdkAndLua() throws Exception {
		launchWithLua();
		List<String> sdk = SuperSdkOpenApi.getInstance().calls;
		// After setup the last SDK call is the first resume, while Lua gets no onResume event for
		// it.
		assertTrue("first resume goes to the SDK", sdk.get(sdk.size() - 1).startsWith("onResumeGame"));
		assertNull(event(PROXY_LUA, "onResume"));

		// A full trip to the background and back; with the handler registered, Lua receives
		// onPause then onResume as events 0 and 1.
		controller.pause().stop().restart().start().resume();
		assertEquals("onPause", lua(PROXY_LUA).get(0).getString("event"));
		assertEquals("onResume", lua(PROXY_LUA).get(1).getString("event"));
		controller.newIntent(new Intent("open"));
		controller.saveInstanceState(new Bundle());
		Configuration portrait = new Configuration(activity.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(portrait);
		// Request code 3 and result code 4 appear in the SDK call as "onActivityResult 3,4".
		shadowOf(activity).callOnActivityResult(3, 4, null);
		controller.pause().stop().destroy();
		// Matched by substring on the joined list, so only presence is checked, not order or
		// count.
		String calls = sdk.toString();
		for (String call : new String[] { "onStopGame", "onRestartGame", "onStartGame", "onNewIntent Intent { act=open",
				"onSaveInstanceState", "onConfigurationChanged", "onActivityResult 3,4", "onDestroy" }) {
			assertTrue(call, calls.contains(call));
		}
	}

	@Test
	public void luaHandlerOnBothBridges() throws Exception {
		launch();
		// No handler is registered yet, so neither bridge records anything and sent stays empty.
		NativeProxy.defaultCallback("noHandler", 1, "");
		NativeComSdkProxy.defaultCallback("noHandler", 1, "");
		idle();
		assertTrue(Cocos2dxLuaJavaBridge.sent.isEmpty());

		NativeProxy.registerScriptHandler(PROXY_LUA);
		NativeComSdkProxy.registerScriptHandler(SDK_LUA);
		assertEquals(PROXY_LUA, NativeProxy.getScriptHandler());
		// defaultCallback wraps event, ret and param into one JSON object for the registered
		// function, read back here field by field.
		NativeProxy.defaultCallback("proxyEvent", 3, "p");
		NativeComSdkProxy.defaultCallback("sdkEvent", 4, "q");
		JSONObject proxy = lua(PROXY_LUA).get(0);
		assertEquals("proxyEvent", proxy.getString("event"));
		assertEquals(3, proxy.getInt("ret"));
		assertEquals("p", proxy.getString("param"));
		assertEquals("sdkEvent", lua(SDK_LUA).get(0).getString("event"));

		// The count of 1 below shows that this send, made while the handler was still set but run
		// only on the next idle, is dropped once the handler is gone.
		NativeComSdkProxy.defaultCallback("posted before unregister", 0, "");
		NativeProxy.unregisterScriptHandler();
		NativeComSdkProxy.unregisterScriptHandler();
		// With no handler this is dropped too, so PROXY_LUA keeps only its earlier proxyEvent.
		NativeProxy.defaultCallback("after", 0, "");
		assertEquals(1, lua(PROXY_LUA).size());
		assertEquals(1, lua(SDK_LUA).size());
	}
}
