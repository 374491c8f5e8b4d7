/* Stand-in for the publishing SDK's callback type IShowLogoCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface IShowLogoCallBack {
	void onFinished(String result, int code);
}
