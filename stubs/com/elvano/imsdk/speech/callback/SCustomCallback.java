/* Stand-in for the speech SDK's callback type SCustomCallback (plain stand-in). */
package com.elvano.imsdk.speech.callback;

public interface SCustomCallback {
	void onComplete(int code, String msg);
}
