/* Stand-in for the publishing SDK's callback type IExtendCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface IExtendCallBack {
	void onFinished(String moduleName, String funcName, String result);
}
