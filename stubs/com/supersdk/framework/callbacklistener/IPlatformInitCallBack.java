/* Stand-in for the publishing SDK's callback type IPlatformInitCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface IPlatformInitCallBack {
	void OnInitedCallback(int statusCode, String msg);

	void OnCheckVersionCallback(int code, String msg, int updateType);
}
