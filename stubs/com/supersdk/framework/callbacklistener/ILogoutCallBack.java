/* Stand-in for the publishing SDK's callback type ILogoutCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface ILogoutCallBack {
	void onFinished(String msg, int code, int extendResult);
}
