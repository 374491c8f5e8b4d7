/*
 * Stand-in for the Cocos2d-x Lua bridge (plain stand-in): there is no Lua state here, so each Lua
 * function's messages are kept in order in "sent", where a run or a test reads them, and logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
	/** Lua function id -> the strings it was sent, oldest first. */
	public static final Map<Integer, List<String>> sent = new HashMap<Integer, List<String>>();
	private static final Map<Integer, Integer> retained = new HashMap<Integer, Integer>();

	public static int retainLuaFunction(int luaFunctionId) {
		Integer count = retained.get(luaFunctionId);
		retained.put(luaFunctionId, count == null ? 1 : count + 1);
		return retained.get(luaFunctionId);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Integer count = retained.get(luaFunctionId);
		if (count == null || count <= 1) {
			retained.remove(luaFunctionId);
			return 0;
		}
		retained.put(luaFunctionId, count - 1);
		return count - 1;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		if (!retained.containsKey(luaFunctionId)) {
			Log.w("cocos2d-x", "lua function " + luaFunctionId + " is not retained: " + value);
			return 0;
		}
		Log.v("cocos2d-x", "to lua " + luaFunctionId + ": " + value);
		if (!sent.containsKey(luaFunctionId)) {
			sent.put(luaFunctionId, new ArrayList<String>());
		}
		sent.get(luaFunctionId).add(value);
		return 1;
	}
}
