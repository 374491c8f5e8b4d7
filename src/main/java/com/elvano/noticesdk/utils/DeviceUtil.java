/*
 * Device helpers: one builds an underscore-joined device ID string, the other maps the system
 * locale to a language code stored in ConstantParam.
 */
package com.elvano.noticesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvano.noticesdk.constant.ConstantParam;

import java.util.Locale;

public class DeviceUtil {
	/**
	 * 获取设备ID
	 * IMEI_DeviceSoftwareVersion_Android ID
	 */
	public static String getDeviceID(Activity activity){
		String imei = "0";
		try {
			// 得到TelephonyManager实例
			TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// A null result or missing permission leaves the IMEI part as "0"; other exceptions
			// are printed and leave imei at its current value.
			imei = mTelephonyMgr.getDeviceId();
			if(imei==null){
				imei="0";
			}
		} catch (SecurityException e) {
			imei="0";
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String deviceSoftwareVersion="0";
		String androidId="0";
		
		// Three parts joined by underscores; with no IMEI the result is "0_0_0".
		return imei+"_"+deviceSoftwareVersion+"_"+androidId;
	}

	/**
	 * 获取当前语言环境
	 */
	public static void setLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String lang = ConstantParam.LANG;
		// zh-CN
		if (locale.getLanguage().equals("zh")) {
			if (locale.getCountry().equals("CN")) {
				ConstantParam.LANG = locale.getLanguage() + "-" + locale.getCountry();
			}
			// zh-TW
			else {
				ConstantParam.LANG = locale.getLanguage() + "-tw";
			}
		}
		// 非中文，取语言
		else {
			ConstantParam.LANG = locale.getLanguage();
		}

		// LANGPREVIOUS changes only when the language changed, so it keeps the value from before
		// the last change.
		if (!lang.equals(ConstantParam.LANG)) {
			ConstantParam.LANGPREVIOUS = lang;
		}
	}
}
