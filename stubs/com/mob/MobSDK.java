/*
 * Stand-in for the share SDK's core (plain stand-in, not the share service): it keeps the context it
 * was started with and the privacy policy grant it was told of.
 */
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
	private static Context context;
	private static boolean policyGranted;

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
		Log.v("ShareSdkStandIn", "init for " + context.getPackageName());
	}

	public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
		policyGranted = granted;
		Log.v("ShareSdkStandIn", "policy grant " + policyGranted);
		if (callback != null) {
			callback.onComplete(null);
		}
	}
}
