/*
 * Stand-in for the Cocos2d-x engine's activity (plain stand-in, not the engine): there is no GL view
 * and no native engine here, so the main looper stands for the GL thread and the edit box input type
 * is only kept.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	/** The input type the engine's edit boxes would open with. */
	public int editTextInputType;

	public void runOnGLThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	public void setEditTextInputType(int type) {
		Log.v("cocos2d-x", "edit box input type " + type);
		editTextInputType = type;
	}
}
