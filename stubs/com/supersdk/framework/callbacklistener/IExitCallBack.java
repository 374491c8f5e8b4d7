/* Stand-in for the publishing SDK's callback type IExitCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface IExitCallBack {
	void onFinished(String code, int result);
}
