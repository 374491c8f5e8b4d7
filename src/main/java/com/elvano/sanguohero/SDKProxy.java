/*
 * Singleton that forwards the game activity's lifecycle callbacks to the static NativeProxy and
 * NativeComSdkProxy. getInstance keeps the first activity it is given; later calls return that
 * same instance whatever activity they pass. onCreate has to run first, since it hands the
 * activity to both proxies before any other forward. Only resume and pause go to NativeProxy;
 * every other callback goes to NativeComSdkProxy.
 */
package com.elvano.sanguohero;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.sanguohero.platform.NativeComSdkProxy;
import com.elvano.sanguohero.platform.NativeProxy;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKProxy {
	private static SDKProxy mSDK = null;
	private Cocos2dxActivity mContext = null;
	private SDKProxy(Cocos2dxActivity context) {
		mContext = context;
	}
	
	/**
	 * 单例获取SDKProxy对象
	 */
	public static SDKProxy getInstance(Cocos2dxActivity context) {
		// The null check is not synchronized, so the first caller's activity becomes the stored
		// context.
		if(mSDK == null) {
			mSDK = new SDKProxy(context);
		}
		return mSDK;
	}
	
	/**
	 * onCreate
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Both proxies get their context before the logo and pre-init calls that follow.
		NativeProxy.setContext(mContext);
		NativeComSdkProxy.setContext(mContext);
		NativeComSdkProxy.showLogo();
		NativeComSdkProxy.beforeInit();
	}
	
	/**
	 * onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		NativeComSdkProxy.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * onResume
	 */
	public void onResume(){
		NativeProxy.onResume();
	}

	/**
	 * onPause
	 */
	public void onPause(){
		NativeProxy.onPause();
	}
	
	/**
	 * onDestroy
	 */
	public void onDestroy(){
		NativeComSdkProxy.onDestroy();
	}
	
	/**
	 * onSaveInstanceState(Bundle outState)
	 */
	public void onSaveInstanceState(Bundle outState){
		NativeComSdkProxy.onSaveInstanceState(outState);
	}
	
	/**
	 * onConfigurationChanged(Configuration newConfig)
	 */
	public void onConfigurationChanged(Configuration newConfig){
		NativeComSdkProxy.onConfigurationChanged(newConfig);
	}
	
	public void onStop(){
		NativeComSdkProxy.onStop();
	}
	
	public void onStart(){
		NativeComSdkProxy.onStart();
	}
	public void onNewIntent(Intent intent){
		NativeComSdkProxy.onNewIntent(intent);
	}

	public void onRestart(){
		NativeComSdkProxy.onRestart();
	}

	public void showLogo(){
		NativeComSdkProxy.showLogo();
	}
}
