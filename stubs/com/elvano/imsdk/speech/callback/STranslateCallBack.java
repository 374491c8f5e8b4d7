/* Stand-in for the speech SDK's callback type STranslateCallBack (plain stand-in). */
package com.elvano.imsdk.speech.callback;

public interface STranslateCallBack {
	void onCompleted(int code, String msg, String content, String voiceId);
}
