/*
 * Writes the SDK's debug messages to Logcat under the tag NoticeSdk.
 */
package com.elvano.noticesdk.utils;

import android.util.Log;

public class NoticeLog {
	public static void d(String msg) {
		Log.d("NoticeSdk", msg);
	}
}
