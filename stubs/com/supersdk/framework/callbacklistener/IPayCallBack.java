/* Stand-in for the publishing SDK's callback type IPayCallBack (plain stand-in). */
package com.supersdk.framework.callbacklistener;

public interface IPayCallBack {
	void OnFinished(int payResultCode, String result);

	void OnGetOrderIdSuccess(int orderIdResultCode, String result, String orderId);
}
