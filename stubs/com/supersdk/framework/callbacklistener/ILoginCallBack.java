/* Stand-in for the publishing SDK's callback type ILoginCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface ILoginCallBack {
	void onFinished(String result, int resultCode);
}
