/* Stand-in for the speech SDK's callback type SHttpCallBack (plain stand-in). */
package com.elvano.imsdk.speech.callback;

public interface SHttpCallBack {
	void onCompleted(int code, String msg, String voiceId);
}
