/* Stand-in for the publishing SDK's listener for module answers (plain stand-in). */
package com.supersdk.openapi;

public interface OnSuperSDKListener {
	void onSuperSDK(String moduleName, String funcName, String result);
}
