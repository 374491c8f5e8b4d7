/*
 * Base for the Robolectric tests. Before every test, freshProcess clears the static state that
 * outlives a test in the same JVM. A test then calls launch or launchWithLua and reads what the
 * bridges sent through lua and event. Those readers idle the main looper first, so that posted
 * sends have run. settle and waitFor cover answers that arrive from other threads.
 */
package com.elvano.sanguohero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elvano.noticesdk.constant.UrlConstant;
import com.elvano.sanguohero.platform.NativeComSdkProxy;
import com.elvano.sanguohero.platform.NativeProxy;
import com.supersdk.openapi.SuperSDK;
import com.supersdk.openapi.SuperSdkOpenApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts Sanguohero as the system does and reads what reached Lua, as the game's scripts would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The Lua functions the game's scripts register on NativeProxy and NativeComSdkProxy. */
	protected static final int PROXY_LUA = 5;
	/**
	 * The id of NativeComSdkProxy's Lua function, distinct from PROXY_LUA, so that the two
	 * bridges' events land in separate lists of the sent map.
	 */
	protected static final int SDK_LUA = 7;
	/**
	 * Set by launch; tests drive later lifecycle steps such as pause, newIntent or destroy through
	 * it.
	 */
	protected ActivityController<Sanguohero> controller;
	protected Sanguohero activity;

	@Before
	public void freshProcess() throws Exception {
		// SDKProxy keeps mSDK in a static field, and nulling it by reflection keeps an instance
		// from an earlier test out of this one.
		Field sdk = SDKProxy.class.getDeclaredField("mSDK");
		sdk.setAccessible(true);
		sdk.set(null, null);
		// isResume is static, so it is reset to one value whatever the previous test left behind.
		NativeProxy.isResume = true;
		// With no handler registered, defaultCallback sends nothing until a test registers one, as
		// luaHandlerOnBothBridges checks.
		NativeProxy.unregisterScriptHandler();
		NativeComSdkProxy.unregisterScriptHandler();
		// These recorded lists are static and would keep growing across tests; clearing them lets
		// tests index from the start, as in lua(PROXY_LUA).get(0).
		Cocos2dxLuaJavaBridge.sent.clear();
		SuperSDK.calls.clear();
		SuperSdkOpenApi.getInstance().calls.clear();
		// no notice server unless a test starts one: connections are refused at once
		UrlConstant.RESOURCE_URL_TO_USE = "http://127.0.0.1:9/Api/notice/config?";
		UrlConstant.NOTICE_URL_TO_USE = "http://127.0.0.1:9/Api/notice/validNotice?";
	}

	protected Sanguohero launch() {
		// setup() runs create, start, postCreate, resume and visible, so the activity is fully
		// resumed when this returns.
		controller = Robolectric.buildActivity(Sanguohero.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches, then registers the game's Lua handlers as its scripts do once the engine runs. */
	protected Sanguohero launchWithLua() {
		launch();
		// Registered only after setup(), so any Lua event raised during startup had no handler to
		// go to.
		NativeProxy.registerScriptHandler(PROXY_LUA);
		NativeComSdkProxy.registerScriptHandler(SDK_LUA);
		return activity;
	}

	/** The first view of that type in the tree, depth first. */
	protected static <T extends View> T find(View root, Class<T> type) {
		// The root is checked before its children, so a matching ViewGroup wins over matching
		// descendants; null means nothing in the tree matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void idle() {
		// Runs every task already due on the main looper without advancing its clock, so delayed
		// posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the Lua function was sent, as JSON {"event","ret","param"}, after the GL thread ran. */
	protected static List<JSONObject> lua(int luaFunction) throws Exception {
		idle();
		List<JSONObject> events = new ArrayList<JSONObject>();
		// sent maps a Lua function id to the JSON strings sent to it, in order; a missing id gives
		// an empty list, not null.
		List<String> sent = Cocos2dxLuaJavaBridge.sent.get(luaFunction);
		if (sent != null) {
			for (String json : sent) {
				events.add(new JSONObject(json));
			}
		}
		return events;
	}

	/** The last event of that name sent to the Lua function, or null. */
	protected static JSONObject event(int luaFunction, String name) throws Exception {
		JSONObject found = null;
		// Every event is scanned and found is overwritten each time, so the newest match wins;
		// OPCheckVersion sent with ret 2, then 0, then 1 reads as 1.
		for (JSONObject event : lua(luaFunction)) {
			if (event.getString("event").equals(name)) {
				found = event;
			}
		}
		return found;
	}

	/** Gives answers from other threads on loopback time to arrive, then runs them. */
	protected static void settle() throws Exception {
		// A fixed half-second wait and one idle; unlike waitFor it never checks whether the answer
		// came.
		Thread.sleep(500);
		idle();
	}

	/** Runs the main looper until the condition holds, for answers that come from other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 500 polls of 10 ms, about five seconds. On timeout it returns without failing
		// and leaves the caller's assertions to report what is missing. The final idle runs
		// callbacks posted after the condition turned true.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
	}
}
