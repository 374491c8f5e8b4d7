/*
 * Builds MD5-signed GET requests to the notice servers, downloads files into the app's external
 * files folder and hands each result to FileUtils. The resource-config reply goes to
 * saveTabsConfig, which calls downloadResouce; a downloaded zip goes to unPackageZip, which reruns
 * FileUtils.init. The notice-list request sends the NoticeIdTimeList saved by the previous
 * saveNoticeList and passes the reply to saveNoticeList, which calls downloadImage for each image
 * notice.
 */
package com.elvano.noticesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.constant.UrlConstant;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpRequsetUtils {
	
	/**
	 * 初始化请求初始化配置
	 */
	public static void  initRequset(final Activity activity){
		// The signature is the MD5 of the query text with APPKEY appended directly after it; only
		// &sign= is sent, never the key.
		StringBuilder paramers = new StringBuilder();
		paramers.append("app_id=").append(ConstantParam.APPID);
		paramers.append("&device_id=").append(ConstantParam.DEVICE_ID);
		paramers.append("&game_id=").append(ConstantParam.GAMEID);
		paramers.append("&lang=").append(ConstantParam.LANG);
		
		String paramersString = paramers.toString();
		paramers.append(ConstantParam.APPKEY);
		String sign = Md5.getMD5(paramers.toString());
		
		paramersString = paramersString+"&sign="+sign;
		
		RequestParams utilParam = new RequestParams();
		utilParam.setContentType("application/json");
		utilParam.setHeader("accept", "application/json");
		final HttpUtils httpUtil = new HttpUtils();
		// A failure is only logged, so the stored md5 values and pack folders stay as they were.
		httpUtil.send(HttpRequest.HttpMethod.GET, UrlConstant.RESOURCE_URL_TO_USE+paramersString, utilParam, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(String response) {
				FileUtils.saveTabsConfig(activity ,response);//保存资源的url，下载地址还有MD5 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				NoticeLog.d("initRequset,请求失败，msg为："+msg);
				
			}
		});
 	}
	/**
	 * 根据已有的消息体请求相应的消息
	 */
	public static void  requsetNoticeList(final Activity activity){
		StringBuilder paramers = new StringBuilder();
		paramers.append("app_id=").append(ConstantParam.APPID);
		paramers.append("&device_id=").append(ConstantParam.DEVICE_ID);
		paramers.append("&game_id=").append(ConstantParam.GAMEID);
		paramers.append("&lang=").append(ConstantParam.LANG);
		
		SharedPreferences totalConfig = activity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
		String notice_ids = totalConfig.getString("NoticeIdTimeList", "");
		NoticeLog.d("notice_ids :"+ notice_ids);
		// The signed string and the sent string must list the parameters in the same order; the
		// sign covers the raw list, e.g. "7,1000|8,1100".
		paramers.append("&notice_ids=").append(notice_ids);
		paramers.append("&op_id=").append(ConstantParam.OPID);
		paramers.append(ConstantParam.APPKEY);
		String sign = Md5.getMD5(paramers.toString());
		String urlEncode = "";
		try {
			// The URL carries the encoded form, e.g. "7%2C1000%7C8%2C1100"; if encoding fails,
			// notice_ids is sent empty while the sign still covers the raw list.
			urlEncode = URLEncoder.encode(notice_ids, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//对有关键字的进行编码
		StringBuilder paramersToUse = new StringBuilder();
		paramersToUse.append("app_id=").append(ConstantParam.APPID);
		paramersToUse.append("&device_id=").append(ConstantParam.DEVICE_ID);
		paramersToUse.append("&game_id=").append(ConstantParam.GAMEID);
		paramersToUse.append("&lang=").append(ConstantParam.LANG);
		paramersToUse.append("&notice_ids=").append(urlEncode);
		paramersToUse.append("&op_id=").append(ConstantParam.OPID);
		paramersToUse.append("&sign=").append(sign);
		
		RequestParams utilParam = new RequestParams();
		utilParam.setContentType("application/json");
		utilParam.setHeader("accept", "application/json");
		final HttpUtils httpUtil = new HttpUtils();
		httpUtil.send(HttpRequest.HttpMethod.GET, UrlConstant.NOTICE_URL_TO_USE+paramersToUse.toString() , utilParam, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(String response) {
				FileUtils.saveNoticeList(activity ,response);//保存通知列表
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				NoticeLog.d("requsetNoticeList,请求失败，msg为："+msg);
			}
		});
 	}
	
	/**
	 * 下载资源包
	 * @param resourceUrl
	 */
	public static void downloadResouce(final Activity activity ,String resourceUrl ,final String md5ThisTime){
		// The zip goes to resource/<md5>/<md5>.zip, the folder unPackageZip extracts into; the md5
		// comes from the server, so both paths must resolve inside the resource folder.
		final String resourceDirPath = activity.getExternalFilesDir(null) + "/notice/cache/resource/";
		final String zipPath = resourceDirPath+md5ThisTime+"/" + md5ThisTime +".zip";
		NoticeLog.d("downloadResouce:resourceUrl是"+resourceUrl);
		NoticeLog.d("downloadResouce:zip的path是"+zipPath);
		File zip = new File(zipPath);
		if(!isInsideDir(new File(resourceDirPath), zip) || !isInsideDir(new File(resourceDirPath), new File(resourceDirPath + md5ThisTime))){
			NoticeLog.d("downloadResouce:zip的path无效");
			return;
		}
		// An existing zip for this md5 is unpacked unless folderPathToUse is a downloaded path
		// ending in md5+"/"; the download below starts either way.
		if(zip.exists() && zip.isFile()){
			FileUtils.init(activity);
			if(FileUtils.folderPathToUse.startsWith("assets/") || !FileUtils.folderPathToUse.endsWith(md5ThisTime + "/")){
				FileUtils.unPackageZip(activity, zipPath, md5ThisTime);
			}
		}
		
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.download(resourceUrl, zipPath, true, new RequestCallBack<File>() {
			
			@Override
			public void onSuccess(File response) {
				NoticeLog.d("downloadResouce:资源下载完成");
				// On success, the same zip path and md5 go to unPackageZip.
				FileUtils.unPackageZip(activity, zipPath, md5ThisTime);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				NoticeLog.d("downloadResouce:请求失败，msg为："+msg);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				NoticeLog.d("downloadResouce:现在进度"+(current/total));
			}
		});
	}
	
	/**
	 * Saves to resource/<appId>_<gameId>/<lang>/<name>.png, the folder deleteImage cleans; a name
	 * resolving outside it is refused before any file is touched.
	 */
	public static void downloadImage(Activity activity, String imageUrl, String imageNameToSave) {
		
		String dirName = ConstantParam.APPID + "_" + ConstantParam.GAMEID;
		String imagePathToSave = activity.getExternalFilesDir(null) + "/notice/cache/resource/" + dirName + "/" +ConstantParam.LANG+"/" + imageNameToSave + ".png";
		File f = new File(imagePathToSave);
		File imageDir = new File(activity.getExternalFilesDir(null) + "/notice/cache/resource/" + dirName + "/" +ConstantParam.LANG+"/");
		if(!isInsideDir(imageDir, f)){
			NoticeLog.d("downloadImage:图片路径无效 :"+imagePathToSave);
			return;
		}
		// An existing file with this name is deleted so that the download writes a fresh copy.
		if(f.exists()){
			NoticeLog.d("删除成功" + imagePathToSave);
			f.delete();
		}
		NoticeLog.d("downloadImage:imageUrl :"+imageUrl+",imagePathToSave:"+imagePathToSave);
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.download(imageUrl, imagePathToSave, true, new RequestCallBack<File>() {
			
			@Override
			public void onSuccess(File response) {
				NoticeLog.d("downloadImage:图片下載完成，路径为 :"+response.getAbsolutePath());
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				NoticeLog.d("downloadImage:请求失败，msg为："+msg);
			}
		});
	}

	/**
	 * Same canonical-path prefix test as FileUtils.isInsideDir: the base folder itself, and any
	 * path that fails to resolve, count as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
}
