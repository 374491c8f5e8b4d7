/*
 * Main Cocos2d-x activity: it forwards each lifecycle, intent and result callback to the SDKProxy
 * singleton and, once the proxy is created, initialises NoticeSdk with values read through
 * NativeComSdkProxy. Every forward runs after the matching super call except in onDestroy, where
 * the proxy goes first.
 */
package com.elvano.sanguohero;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.noticesdk.NoticeSdk;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.sanguohero.platform.NativeComSdkProxy;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands each lifecycle call to SDKProxy and sets the notice board SDK going.
 */
public class Sanguohero extends Cocos2dxActivity {
	/**
	 * Set in onCreate; every other callback relies on onCreate having run first.
	 */
	private SDKProxy sdkProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdkProxy = SDKProxy.getInstance(this);
		sdkProxy.onCreate(savedInstanceState);
		// valueOf needs notice_url_type to name a UrlType constant exactly: any other string
		// throws IllegalArgumentException, and null throws NullPointerException, ending onCreate.
		NoticeSdk.getInstance().init(this, NativeComSdkProxy.getMeta("notice_app_id"),
				NativeComSdkProxy.getMeta("notice_app_key"), NativeComSdkProxy.getMeta("notice_game_id"),
				NativeComSdkProxy.getOpId(), ConstantParam.UrlType.valueOf(NativeComSdkProxy.getMeta("notice_url_type")));
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkProxy.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkProxy.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkProxy.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkProxy.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkProxy.onRestart();
	}

	@Override
	protected void onDestroy() {
		// The proxy tears down while the activity is still whole, before super.onDestroy.
		sdkProxy.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkProxy.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkProxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdkProxy.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdkProxy.onConfigurationChanged(newConfig);
	}
}
