/* Stand-in for the speech SDK's callback type SAudioCallBack (plain stand-in). */
package com.elvano.imsdk.speech.callback;

public interface SAudioCallBack {
	void onLoading(Double volume);

	void onCompleted(int code, String msg, int time, String filePath);
}
