/* Stand-in for the publishing SDK's old handler (plain stand-in): keeps the exit callback. */
package com.supersdk.framework;

import com.supersdk.framework.callbacklistener.IExitCallBack;

public class SuperSdkOldHandler {
	private static final SuperSdkOldHandler instance = new SuperSdkOldHandler();
	private IExitCallBack exitCallBack;

	public static SuperSdkOldHandler getInstance() {
		return instance;
	}

	public void setExitCallBack(IExitCallBack callBack) {
		exitCallBack = callBack;
	}

	public IExitCallBack getExitCallBack() {
		return exitCallBack;
	}
}
