/*
 * Stand-in for the publishing SDK's module gateway (plain stand-in, not the SDK or its XSDK server):
 * each call is recorded in "calls" as "module/function params" and logged. A call whose caller waits
 * for an answer is answered as a service with nothing else on record would: through the extend
 * callback that init kept, or through the registered listener for the phone binding.
 */
package com.supersdk.openapi;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperSDK {
	private static final String TAG = "SuperSdkStandIn";
	/** Every call received, oldest first. */
	public static final List<String> calls = new ArrayList<String>();
	/** The roles xsdk was told of, by game, user, server and role. */
	private static final Map<String, JSONObject> roles = new LinkedHashMap<String, JSONObject>();
	private static boolean phoneBound = false;
	private static OnSuperSDKListener listener;

	public static void setOnSuperSDKListener(OnSuperSDKListener superSDKListener) {
		listener = superSDKListener;
	}

	public static void invoke(String module, String function, Map<String, ?> params) {
		String call = module + "/" + function;
		calls.add(call + " " + params);
		Log.v(TAG, call + " " + params);
		try {
			if (call.equals("platform/checkPAStatus")) {
				answer(module, function, new JSONObject().put("code", "1").put("msg", "privacy agreement accepted"));
			} else if (call.equals("platform/isBindPhone") || call.equals("platform/bindPhone")) {
				phoneBound = phoneBound || function.equals("bindPhone");
				JSONObject result = new JSONObject().put("code", phoneBound ? 1 : 0)
						.put("msg", phoneBound ? "phone bound" : "phone not bound");
				if (listener != null) {
					listener.onSuperSDK(module, function, result.toString());
				}
			} else if (module.equals("xsdk") && params != null) {
				xsdk(function, new JSONObject(params));
			} else if (call.equals("flrsdk/checkFlrState")) {
				answer(module, function, new JSONObject().put("code", 1).put("msg", "ok")
						.put("data", new JSONObject(params == null ? new LinkedHashMap<String, Object>() : params)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void xsdk(String function, JSONObject role) throws JSONException {
		String game = role.optString("yz_game_id");
		String key = game + "/" + role.optString("osdk_user_id") + "/" + role.optString("server_id") + "/"
				+ role.optString("role_id");
		if (function.equals("enterGame") || function.equals("createRole") || function.equals("updateRole")) {
			roles.put(key, role);
		} else if (function.equals("deleteRoleNew")) {
			roles.remove(key);
		} else if (function.equals("queryRoles")) {
			JSONArray found = new JSONArray();
			for (JSONObject known : roles.values()) {
				if (known.optString("yz_game_id").equals(game)
						&& known.optString("osdk_user_id").equals(role.optString("osdk_user_id"))) {
					found.put(known);
				}
			}
			answer("xsdk", function, found.length() == 0 ? noRecord("no role on record")
					: new JSONObject().put("code", "1").put("msg", "ok").put("data", found));
		} else if (function.equals("queryServers")) {
			Set<String> servers = new LinkedHashSet<String>();
			for (JSONObject known : roles.values()) {
				if (known.optString("yz_game_id").equals(game)) {
					servers.add(known.optString("server_id"));
				}
			}
			JSONArray list = new JSONArray();
			for (String server : servers) {
				list.put(new JSONObject().put("server_id", server));
			}
			answer("xsdk", function, list.length() == 0 ? noRecord("no server on record")
					: new JSONObject().put("code", "1").put("msg", "ok")
							.put("data", new JSONObject().put("total", list.length()).put("list", list)));
		}
	}

	private static JSONObject noRecord(String msg) throws JSONException {
		return new JSONObject().put("code", "0").put("msg", msg);
	}

	private static void answer(String module, String function, JSONObject result) {
		if (SuperSdkOpenApi.getInstance().extendCallBack != null) {
			SuperSdkOpenApi.getInstance().extendCallBack.onFinished(module, function, result.toString());
		}
	}

	/** Nothing that asks for a flag is on here: the TM traffic service and the pages answer false. */
	public static boolean invokeBool(String module, String function, Map<String, ?> params) {
		invoke(module, function, params);
		return false;
	}

	/** The only int queries are the TM traffic service's, which is not available here: -1. */
	public static int invokeInt(String module, String function, Map<String, ?> params) {
		invoke(module, function, params);
		return -1;
	}
}
