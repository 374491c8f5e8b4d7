/*
 * Static bridge that Lua scripts in a Cocos2d-x game call to reach Android services: network and
 * device queries, in-game browser, video and web overlays, local alarms, restart and exit, and a
 * digest of the app's signing certificates. Most methods read the shared activity in mContext, so
 * setContext must run before them. Methods that touch views post their work with runOnUiThread.
 * Events go back to Lua through defaultCallback, which posts to the GL thread and passes a JSON
 * string to the one Lua function registered with registerScriptHandler.
 */
package com.elvano.sanguohero.platform;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.supersdk.framework.data.GameData;
import com.supersdk.openapi.SuperSdkOpenApi;
import com.elvano.sanguohero.tools.BrowerDialog;
import com.elvano.sanguohero.tools.DeviceUtils;
import com.elvano.sanguohero.tools.Tools;
import com.elvano.sanguohero.tools.VideoView;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class NativeProxy {
	/**
	 * Handle of the Lua function that receives events; 0 means none is registered, and
	 * defaultCallback then only logs.
	 */
	private static int luaFunctionId = 0;
	/**
	 * Passing 0 drops the current handler and releases the old one, so it works like
	 * unregisterScriptHandler.
	 */
	public static void registerScriptHandler(int scriptHandler) {
		Log.v("cocos2d-x", "jv-NativeProxy:  registerScriptHandler");
		int previous = NativeProxy.luaFunctionId;
		NativeProxy.luaFunctionId = scriptHandler;
		if (NativeProxy.luaFunctionId != 0) {
			Cocos2dxLuaJavaBridge.retainLuaFunction(NativeProxy.luaFunctionId);
		}
		// A handler registered before is released after the new one is retained, so registering
		// the same function again keeps it alive.
		if (previous != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(previous);
		}
	}
	public static int getScriptHandler(){
		return NativeProxy.luaFunctionId;
	}
	
	public static void unregisterScriptHandler() {
		Log.v("cocos2d-x", "jv-NativeProxy:  unregisterScriptHandler");
		if (NativeProxy.luaFunctionId != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(NativeProxy.luaFunctionId);
		}
		NativeProxy.luaFunctionId = 0;
	}
	
	/**
	 * Returns false when no activity is set or no network is active; otherwise it returns what the
	 * active network reports from isAvailable.
	 */
	public static boolean hasNetwork(){
        if(mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
	}
	
	/**
	 * Returns the ConnectivityManager type of the active network (TYPE_MOBILE is 0, TYPE_WIFI is
	 * 1), or -1 when none is active; it needs setContext to have run first.
	 */
	public static int getCurNetworkType() {
		ConnectivityManager connectMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// 无网络
		if (info == null) {
			return -1;
		}
		int status = info.getType();
		Log.i("status", "statuswifi = "+status);
		return status;
	}
	
	public static int getSignalStrength(){
		// The value is fixed at 4; nothing is measured.
		int signal = 4; 
		return signal;
	}
	
	public static void download(String apkUrl) {
	}

	/**
	 * The dialog is built and shown on the UI thread; with no activity set the call does nothing.
	 */
	public static void openInnerUrl(final String url, final String title){
		Log.v("cocos2d-x", "jv-NativeProxy:  openInnerUrl:" + url);
		Log.v("cocos2d-x", "jv-NativeProxy:  title:" + title);
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					final BrowerDialog brower = new BrowerDialog(mContext);
					brower.setUrl(url);
					brower.setDialogTitle(title);
					brower.show();
				}
			});
		}
	}
	
	
	/**
	 * Request-code counter for local alarms; registerLocalNotification increments it before use,
	 * and unregisterAllLocalNotifications cancels codes 1 up to its value.
	 */
	public static int count = 0;
	/**
	 * Holder for the WebViews added by openEmbedUrl; null means none is on screen.
	 */
	public static LinearLayout embedLayout = null;

	/**
	 * Game activity used by most methods here, set through setContext.
	 */
	private static Cocos2dxActivity mContext = null;

	public static void setContext(Cocos2dxActivity context){
		mContext = context;
	}
	
	public static Cocos2dxActivity getContext(){
		return mContext;
	}
	
	/**
	 * The first call after start only reports resume to the SDK with an empty GameData and clears
	 * isResume; every later call sends an "onResume" event to Lua instead.
	 */
	public static void onResume(){		
		if(isResume){
			GameData gameData = new GameData();
			SuperSdkOpenApi.getInstance().onResumeGame(gameData);
			isResume = false;
		}
		else
		{
			defaultCallback("onResume", 0, "");
		}
	}
	
	public static void onPause(){
		defaultCallback("onPause", 0, "");
	}
	
	/**
	 * True until the first onResume has run.
	 */
	public static boolean isResume = true;
	
	/**
	 * Events are dropped when no activity is set. For example, ("qr_code", 1, "abc") reaches Lua
	 * as a JSON string with event "qr_code", ret 1 and param "abc".
	 */
	public static void defaultCallback(final String event,final int ret,final String param){
		if(mContext != null){
			// The Lua call is posted to the GL thread, the thread that runs the Lua engine.
			mContext.runOnGLThread(new Runnable(){
				public void run(){
					Log.v("cocos2d-x","callback running..");
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("event", event);
						jsonObj.put("ret", ret);
						jsonObj.put("param", param);
						Log.v("cocos2d-x", jsonObj.toString());
						// The handle is read when the runnable runs, not when it was posted, so a
						// handler removed in between gets nothing.
						if (luaFunctionId != 0) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									luaFunctionId, jsonObj.toString());
						} else {
							Log.v("cocos2d-x", "no lua callback found");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	

	/**
	 * filePath names an asset opened through the asset manager; the video sits in a black
	 * full-window layout laid over the decor view.
	 */
	public static void playMedia(final String filePath, final String format){
		if(mContext != null){
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					final VideoView videoView = new VideoView(mContext);
					AssetFileDescriptor assetFileDescriptor;
					try {
						// The asset is opened before any view is built, so a missing file throws
						// here and nothing is added to the window.
						assetFileDescriptor = mContext.getAssets().openFd(filePath);
						videoView.setVideo(assetFileDescriptor);
						final ViewGroup group = (ViewGroup) mContext.getWindow().getDecorView();
			
						final LinearLayout linearLayout = new LinearLayout(mContext);
						@SuppressWarnings("deprecation")
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT);
						linearLayout.setLayoutParams(params);
						linearLayout.setGravity(Gravity.CENTER);
						linearLayout.setBackgroundColor(Color.BLACK);
						linearLayout.addView(videoView);
						group.addView(linearLayout);
						videoView.setZOrderMediaOverlay(true);  
						videoView.setOnVideoFinishListener(new VideoView.VideoFinishListener() {			
							@Override
							public void onFinish() {
								// Removing the wrapper layout also takes the video view off the
								// window.
								group.removeView(linearLayout);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * centerX, centerY, width and height are pixel values for the centre and size of the web view,
	 * placed by padding the full-screen layout.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void openEmbedUrl(final String url, final int centerX, final int centerY, final int width, final int height){
		Log.v("cocos2d-x", "jv-NativeProxy:  openEmbedUrl:");
		
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					// The layout is kept across calls until closeEmbedUrl clears it, so a second
					// open adds another WebView to the same layout, which stays where it is.
					if (embedLayout == null) {
						embedLayout = new LinearLayout(mContext);
					}

					DisplayMetrics dm = new DisplayMetrics();
					mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

					WebView embedWeb = new WebView(mContext);
					embedWeb.getSettings().setJavaScriptEnabled(true);
					// Links clicked inside the page load in the same WebView instead of going to
					// another app.
					embedWeb.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}

					});
					
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					embedWeb.setLayoutParams(params);
					
					embedLayout.addView(embedWeb);
					// Padding puts the view's box at the given centre. With a 1080x1920 screen,
					// centre (540, 960) and size 800x600, the padding is left 140, top 660, right
					// 140, bottom 660.
					embedLayout.setPadding(centerX - width / 2, centerY - height / 2, dm.widthPixels - centerX - width / 2, dm.heightPixels - centerY - height / 2);
					
					embedWeb.loadUrl(url);
				
					ViewGroup group = (ViewGroup) mContext.getWindow().getDecorView();
					// A view that already has a parent cannot be added again, so the layout is
					// attached only on the first open.
					if (embedLayout.getParent() == null) {
						group.addView(embedLayout);
					}
				}
			});
		}
	}
	
	public static void closeEmbedUrl(){
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					// Clearing the field makes the next openEmbedUrl build a new layout.
					if(embedLayout != null){
						ViewGroup group = (ViewGroup)mContext.getWindow().getDecorView();
						group.removeView(embedLayout);
						embedLayout = null;
					}
				}
			});
		}	
	}
	
	public static String getDeviceType(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceType:");
		return DeviceUtils.getDeviceType();
	}

	public static String getDeviceCPUType(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUType:");
		String[] cpuInfo = DeviceUtils.getCpuInfo();
		// Index 0 of the array from getCpuInfo is returned as the CPU type; getDeviceCPUFreq
		// returns index 1.
		return cpuInfo[0];
	}
	
	public static String getDeviceCPUFreq(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUFreq:");
		String[] cpuInfo = DeviceUtils.getCpuInfo();
		return cpuInfo[1];
	}
	
	public static String getDeviceCPUMaxFreq(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUMaxFreq:");
		return DeviceUtils.getMaxCpuFreq();
	}

	public static String getDeviceCPUMinFreq(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUMinFreq:");
		return DeviceUtils.getMinCpuFreq();
	}

	public static String getDeviceCPUCurFreq(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUCurFreq:");
		return DeviceUtils.getCurCpuFreq();
	}
	
	public static int getDeviceUsedMemory(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceUsedMemory:");

		// This reports the Java heap size from getUsedMemory, not memory used by the device.
		return getUsedMemory();

	}
	
	public static int getDeviceAvailMemory(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceAvailMemory:");

		long availMemory = DeviceUtils.getAvailMemory(mContext);
		Log.v("cocos2d-x", "available Memory:" + availMemory);
		// The value is divided by 1024 before the cast to int; 2147483648 becomes 2097152.
		return (int) (availMemory / 1024);
	}
	
	public static int getDeviceTotalMemory(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceTotalMemory:");

		long totalMemory = DeviceUtils.getDeviceTotalMemory(mContext);
		Log.v("cocos2d-x", "total Memory:" + totalMemory);
		// The value is divided by 1048576 before the cast; 4294967296 becomes 4096.
		return (int) (totalMemory / 1048576);
	}
	
	public static int getDeviceCPUMaxFreqKHz(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCPUMaxFreqKHz:");
		return DeviceUtils.getDeviceCPUMaxFreqKHz();
	}
	
	public static String getDeviceInfoByLine(String filePath, int line){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceInfoByLine:");

		return DeviceUtils.getDeviceInfoByLine(filePath, line);

	}
	
	public static int getDeviceInfoByPreStr(String filePath, String preStr){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceInfoByPreStr:");

		long preStrNum = DeviceUtils.getDeviceInfoByPreStr(filePath, preStr);
		Log.v("cocos2d-x", "prestr num:" + preStrNum);
		// The long count is narrowed to int for the Lua side.
		return (int) preStrNum;
	}

	@SuppressLint("NewApi")
	public static int getUsedMemory(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getUsedMemory:");

		// Runtime.totalMemory is the number of bytes the Java heap has reserved, used or free;
		// 67108864 becomes 65536 after dividing by 1024.
		long totalMemory = Runtime.getRuntime().totalMemory();
		Log.v("cocos2d-x", "totalMemory:" + totalMemory);
		return (int) (totalMemory / 1024);

	}
	
	public static String getDeviceMemory(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceMemory:");

		return DeviceUtils.getTotalMemory(mContext);
	}
	
	public static String getDeviceCpu(){
		Log.v("cocos2d-x", "jv-NativeProxy:  getDeviceCpu:");

		// Returns the same value as getDeviceCPUCurFreq.
		return DeviceUtils.getCurCpuFreq();
	}

	public static int getDeviceStatusbarHeight(){
		return Tools.getStatusbarHeight(mContext);
	}
	public static int getDeviceScreenHeight(){
		return DeviceUtils.getScreenHeight(mContext);
	}

	public static boolean isLiuhaiScreen(){
		return DeviceUtils.isLiuhaiScreen(mContext);
	}

	public static void QRCodeScan(String result){
        // Scanned text goes to Lua as the "qr_code" event with ret 1.
        defaultCallback("qr_code",1,result);
	}
    
    //webview
    public static void openWebview(final String url) {
		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// The activity class is looked up by name when the method runs; any
						// failure, including a missing class, is caught and printed.
						final Class webActivityClass = Class
								.forName("com.elvano.sanguohero.tools.webview.WebActivity");
						 Intent intent = new Intent(mContext, webActivityClass);
						 Log.e("cocos2d-x", url);
						 intent.putExtra("url", url);
						 mContext.startActivity(intent);
						 // 在主线程执行
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void onExitGame() {
		Log.d("cocos2d-x", "NativeProxy onExitGame");
		// With no activity set, only a stack trace is logged; otherwise the activity is finished
		// and the process exits on the UI thread.
		if (mContext == null) {
			try {
				throw new Exception("cocos2d-x context is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				mContext.finish();
				System.exit(0);
			}
		});
	}
	
	/**
	 * Returns the MD5 digest of data as 32 lowercase hex characters, or "" if MD5 cannot be used.
	 */
	private static final String getMessagePlatformShader(byte[] data) {
		String sign = "";
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(data);
			byte[] digest = mDigest.digest();
			char[] str = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = digest[i];
				// A byte is sign-extended when promoted to int, so the mask keeps only the high
				// nibble. For 0xA3 (-93) the shift and mask give 10, written as 'a', and the low
				// nibble gives '3'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			sign = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	
	
	/**
	 * Gets the signing certificates of a package, or null for an empty name or a package that is
	 * not installed.
	 */
	private static Signature[] getRawPlatformShader(Context mContext, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return null;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pi == null) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return pi.signatures;
    }
	
	/**
	 * Joins the MD5 hex of each certificate in order, so one certificate gives 32 characters and
	 * two give 64; it returns "" when there are none.
	 */
	public static String getPlatformShader() {
		String PACKAGE_NAME = mContext.getPackageName();
        Signature[] sig = getRawPlatformShader(mContext,PACKAGE_NAME);
        if(sig ==null || sig.length == 0){
        	return "";
        }
        String sigAll = "";
        for(Signature item:sig){
        	byte[] test = item.toByteArray();
        	String etst =  getMessagePlatformShader(test);
        	sigAll += etst;
        }
        return sigAll;
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * An AlarmManager alarm fires the launch intent 100 ms after System.exit ends the process, so
	 * the app starts again. With no launch intent the process keeps running.
	 */
	public static void restartGameActivity() {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				int mPendingIntentId = 22334411;

				PackageManager pm = mContext.getPackageManager();
				if (null != pm) {
					Intent intent = pm.getLaunchIntentForPackage(mContext
							.getPackageName());
					if (null != intent) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// FLAG_CANCEL_CURRENT replaces any pending intent left with the same
						// request code.
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(mContext, mPendingIntentId,
										intent,
										PendingIntent.FLAG_CANCEL_CURRENT);

						AlarmManager mgr = (AlarmManager) mContext
								.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC,
								System.currentTimeMillis() + 100,
								mPendingIntent);
						System.exit(0);
					}
				}
			}
		});
	}

	/**
	 * delayTime is in seconds; 3600 sets the alarm one hour ahead. The "id" extra takes count
	 * before the increment, so the first call sends id 0 with request code 1.
	 */
	public static void registerLocalNotification(int delayTime, String msg) {
		AlarmManager am = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		intent.putExtra("msg", msg);
		intent.putExtra("id", count);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, ++count,
				intent, 0);
		// delayTime * 1000 is computed in int, so it stays exact only up to 2147483 seconds.
		am.set(AlarmManager.RTC,
				Calendar.getInstance().getTimeInMillis() + delayTime * 1000, pi);
	}

	public static void unregisterAllLocalNotifications() {

		// Pending alarms have request codes 1 to count; they are cancelled before the reset.
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		for (int i = 1; i <= count; i++) {
			am.cancel(PendingIntent.getBroadcast(mContext, i, new Intent(mContext, AlarmReceiver.class), 0));
		}
		// After the reset the next registration uses request code 2.
		count = 1;
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications already shown by this app are cleared too.
		nm.cancelAll();
	}

	public static boolean isPackageNameExist(String packagename) {
		// 获取应用程序包管理器实例
		PackageManager pm = mContext.getPackageManager();
		PackageInfo packageInfo = null;
		try 
		{  
			// 这个函数可以获取指定的包的信息
			packageInfo = pm.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) 
		{         
			e.printStackTrace();
		}

		return packageInfo != null;
	}

	public static void shareGame(final String uri) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// The URI opens in whatever app handles ACTION_VIEW for it; openURL goes through
				// here as well.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(uri));
				mContext.startActivity(intent);
			}
		});
	}

	public static void openURL(final String url){
		shareGame(url);
	}
	
	// 设置文本框键盘可用
	public static void setEditTextInputType(int type) {
		Log.e("cocos2d-x", "setEditTextInputType:" + type);
		// The input type is handed to the activity; with no activity set it is ignored.
		Cocos2dxActivity act = NativeProxy.getContext();
		if (act != null) {
			act.setEditTextInputType(type);
		}
	}
}
