/* Stand-in for the speech SDK's callback type SPlayCallBack (plain stand-in). */
package com.elvano.imsdk.speech.callback;

public interface SPlayCallBack {
	void onCompleted(int code, String msg);
}
