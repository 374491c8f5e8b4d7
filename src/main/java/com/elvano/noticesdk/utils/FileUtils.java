/*
 * Keeps the notice SDK's files and SharedPreferences in step with server replies. saveTabsConfig
 * records the resource-pack md5 and starts its download. unPackageZip unpacks that pack into a
 * folder named by the md5, removes the previous pack and records the new md5. It then calls init,
 * which points the shared static folderPathToUse at the unpacked folder only when every required
 * image is present, and otherwise at the bundled assets folder. saveNoticeList rebuilds the
 * per-language notice store: deleteNotice keeps only the ids the server lists and drops the images
 * of the rest, then new notices, id lists, labels and tabs are written.
 */
package com.elvano.noticesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvano.noticesdk.constant.ConstantParam;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {
	/**
	 * Folder that image lookups use: either "assets/noticesdk/<orientation>" or an absolute
	 * external path ending in "/".
	 */
	public static String folderPathToUse = "";
	
	public static void init(Activity activity){
		folderPathToUse = "assets/noticesdk/" + ConstantParam.ORIENTATION;
		boolean isFileExist = false;
		SharedPreferences md5Config = activity.getSharedPreferences("NoticeSDKMD5", Context.MODE_PRIVATE);
		String md5ToUse = md5Config.getString("Md5ToUse", "");
		String appId = md5Config.getString("AppId", "");
		String gameId = md5Config.getString("GameId", "");
		if(!TextUtils.isEmpty(md5ToUse)){
			
			// AppId and GameId come from the values saved by saveTabsConfig, not from the current
			// ConstantParam values; e.g. md5 "ab12", app "3" and game "9" give
			// .../notice/cache/resource/ab12/3_9/.
			String dirName = appId +"_" +gameId;
			String resDirPath = activity.getExternalFilesDir(null) + "/notice/cache/resource/" + md5ToUse + "/" + dirName +"/";
			File resDir = new File(resDirPath);
			if(resDir.exists() && resDir.isDirectory()){
				// These five images are required in either orientation; resDirPath must end in "/"
				// because isFileExist joins the two strings without a separator.
				if(isFileExist(resDirPath, "background.png")
						&& isFileExist(resDirPath, "text-background.png")
						&& isFileExist(resDirPath, "tab.png")
						&& isFileExist(resDirPath, "tab_selected.png")
						&& isFileExist(resDirPath, "close.png")){
					isFileExist = true;
				}else{
					isFileExist = false;
				}
				// Portrait also needs gamebackground.png and landscape needs delete.png; any other
				// orientation rejects the downloaded folder, so the assets path stays.
				if(ConstantParam.PORTRAIT.equals(ConstantParam.ORIENTATION)){
					 if(isFileExist && isFileExist(resDirPath, "gamebackground.png")){
							isFileExist = true;
						}else {
							isFileExist = false;
						}
				}else if (ConstantParam.LANDSCAPE.equals(ConstantParam.ORIENTATION)){
					if(isFileExist && isFileExist(resDirPath, "delete.png")){
						isFileExist = true;
					}else {
						isFileExist = false;
					}
				}else{
					isFileExist = false;
				}
			}
			if(isFileExist){
				 folderPathToUse = resDirPath;
			}
			NoticeLog.d("FileUtils:init:使用的文件夹路径为：" + folderPathToUse);
		}
	}
	/**
	 * True only for an existing regular file, so a directory with that name counts as missing.
	 */
	public static boolean isFileExist(String resDier, String filepath){
		File file = new File(resDier+filepath);
		NoticeLog.d("isFileExist，filepath："+filepath+",结果："+(file.isFile() && file.exists()));
		if(file.isFile() && file.exists()){
			return true;
		}
		return false;
	}

	/**
	 * 初始化请求的结果保存到文件中
	 * @param activity
	 * @param requsetResult
	 */
	public static void  saveTabsConfig(Activity activity, String requsetResult){
		SharedPreferences md5Config = activity.getSharedPreferences("NoticeSDKMD5", Context.MODE_PRIVATE);
		try {
			JSONObject respond = new JSONObject(requsetResult);
			String status = respond.getString("status");
			String msg = respond.getString("msg");
			NoticeLog.d("FileUtils:saveTabsConfig:status :"+status+",msg :"+msg);
			// A missing status, msg, data or res key throws before anything is stored; a missing
			// url throws after the md5 has already been committed.
			if(status.equals("1")){
				String dataString = respond.getString("data");
				JSONObject resJson = new JSONObject(dataString).getJSONObject("res");
				// When the key is absent, the literal text "null" becomes the folder and zip name.
				String md5ThisTime = resJson.optString("key", "null");
				md5Config.edit().putString("Md5ToDownload", md5ThisTime)
				.putString("AppId", ConstantParam.APPID)
				.putString("GameId", ConstantParam.GAMEID)
				.commit();//保存下次使用的资源md5
				String url = resJson.getString("url");
				HttpRequsetUtils.downloadResouce(activity, url, md5ThisTime);//下载资源
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解压zip包
	 * @param activity
	 * @param zipPath
	 * @param md5
	 */
	public static void unPackageZip(Activity activity, String zipPath, String md5){
		// md5 becomes a folder name, so a value resolving outside the resource folder, such as
		// "../x", is refused before anything is unzipped or stored.
		String folderPath = activity.getExternalFilesDir(null) + "/notice/cache/resource/" + md5 + "/";
		File resourceDir = new File(activity.getExternalFilesDir(null) + "/notice/cache/resource/");
		if(!isInsideDir(resourceDir, new File(folderPath))){
			NoticeLog.d("FileUtils:unPackageZip:md5无效：" + md5);
			return;
		}
		File zipFile = new File(zipPath);
		try {
			// The zip sits inside this same md5 folder, so it is extracted next to itself; an
			// IOException skips every later step and leaves Md5ToUse unchanged.
			ZipUtils.unZipFiles(zipFile, folderPath);
			SharedPreferences md5Config = activity.getSharedPreferences("NoticeSDKMD5", Context.MODE_PRIVATE);
			String md5ToUse = md5Config.getString("Md5ToUse", "");
			
			File folderToDelete = new File(activity.getExternalFilesDir(null) + "/notice/cache/resource/" + md5ToUse);
			//删除之前的文件夹
			if(!TextUtils.isEmpty(md5ToUse) && !md5ToUse.equals(md5) && isInsideDir(resourceDir, folderToDelete)){
				RecursionDeleteFile(folderToDelete);
			}
			md5Config.edit().putString("Md5ToUse", md5)
							.putString("Md5ToDownload", "")
							.commit();
			init(activity);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links; the added separator keeps "/a/resource2", and the
	 * base itself, from counting as inside "/a/resource". An I/O error counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file){
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	 /**
     * 递归删除文件夹
     * @param file
     */
    private static void RecursionDeleteFile(File file){
        // Children are deleted first because File.delete cannot remove a non-empty directory; a
        // null listFiles result is handled like an empty folder.
        if(file.exists()){
            if(file.isFile()){
                file.delete();
                return;
            }
            if(file.isDirectory()){
                File[] childFile = file.listFiles();
                if(childFile == null || childFile.length == 0){
                    file.delete();
                    return;
                }
                for(File f:childFile){
                	RecursionDeleteFile(f);
                }
                file.delete();
            }
        }
    }
	public static void  saveNoticeList(Activity activity, String requsetResult){
		try {
			SharedPreferences totalConfig = activity.getSharedPreferences(ConstantParam.LANG +"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
			JSONObject respond = new JSONObject(requsetResult);
			String status = respond.getString("status");
			String msg = respond.getString("msg");
			NoticeLog.d("FileUtils:saveNoticeList:status :"+status+",msg :"+msg);
			if(status.equals("1")){
				String dataString = respond.getString("data");
				JSONObject data = new JSONObject(dataString);
				String idsNotDelete = data.getString("ids");
				// The orientation from the server is set before DisplayUtlis.init runs.
				ConstantParam.ORIENTATION = data.getString("orientation");
				ConstantParam.IS_PRE_AUTO_REPEAT = "1".equals(data.optString("is_repeat"));
				DisplayUtlis.init(activity);
				
				// This must run before the image map is read below, because it clears the store
				// and writes back only the image entries of kept ids; it returns the kept notices
				// so they can be restored.
				JSONObject noticeJson =deleteNotice(activity , idsNotDelete);
				
				JSONArray noticeArray = data.getJSONArray("notice");
				
				SharedPreferences noticeJsonList = activity.getSharedPreferences(ConstantParam.LANG +"NoticedSdkNoticeListJsonObject", Context.MODE_PRIVATE);//通知列表
				String imageJson = noticeJsonList.getString("NoticedSdkImagePath", "");
				NoticeLog.d("FileUtils:saveNoticeList:进入循环前，imageJson"+imageJson);
				JSONObject imagePathJson;
				
				if(!TextUtils.isEmpty(imageJson)){
					imagePathJson = new JSONObject(imageJson);
				}else{
					imagePathJson = new JSONObject();
				}
				String noticeIdList = "";
				String noticeIdTimeList ="";
				// A text notice (type "1") with empty text or an image notice (type "2") with an
				// empty URL is skipped, so it is neither stored nor listed; other types are stored
				// unchecked.
				if(noticeArray.length() != 0){
				for (int i = 0; i < noticeArray.length(); i++) {
					JSONObject json = noticeArray.getJSONObject(i);
					String id = json.getString("id");
					String type = json.getString("type");
					String updateTime = json.getString("updatetime");
					JSONObject content = json.getJSONObject("content");
					if(type.equals("1")){//纯文字
						if(TextUtils.isEmpty(content.getString("content"))){
							continue;
						}else{
							totalConfig.edit().putBoolean("NoticeIngoreTime", true).commit();
						}
					}else if (type.equals("2")){//图片
						String imageUrl = content.getString("imageUrl");
						if(TextUtils.isEmpty(imageUrl)){
							continue;
						}else{
							totalConfig.edit().putBoolean("IngoreTime", true).commit();
						}
						// The file name joins the id and the update time, e.g. id "7" at "1000"
						// gives NoticekeyImage71000, so a new update time yields a new file.
						imagePathJson.put(id, "NoticekeyImage" + id + updateTime);
						HttpRequsetUtils.downloadImage(activity, imageUrl, "NoticekeyImage" + id + updateTime);
					}
					
					// Builds "|"-separated lists of ids and of "id,updatetime" pairs; e.g. notices
					// 7 at 1000 and 8 at 1100 give "7|8" and "7,1000|8,1100".
					if(TextUtils.isEmpty(noticeIdList)){
						noticeIdList = id ;
						noticeIdTimeList = id + "," + updateTime;
					}else{
						noticeIdList = noticeIdList +"|"+ id ;
						noticeIdTimeList = noticeIdTimeList +"|"+ id + "," + updateTime;
					}
					
					
					// deleteNotice reads back these same two keys, id and "updatatime"+id.
					noticeJsonList.edit().putString(id , json.toString()).commit();
					noticeJsonList.edit().putString("updatatime"+id , updateTime).commit();
				}
				}
				// Restores the kept entries; only "updatatime" keys extend the pair list, e.g.
				// kept 5 at 900 turns "7,1000|8,1100" into "7,1000|8,1100|5,900".
				Iterator<String> keys = noticeJson.keys();
				while(keys.hasNext()){
					String key = keys.next();
					String noticeBean = noticeJson.getString(key);
					noticeJsonList.edit().putString(key ,noticeBean ).commit();
					if(!TextUtils.isEmpty(noticeIdTimeList) &&key.startsWith("updatatime")){
						noticeIdTimeList = noticeIdTimeList + "|" +key.replace("updatatime", "")+","+noticeBean;
					}else if(TextUtils.isEmpty(noticeIdTimeList) && key.startsWith("updatatime")){
						// With no new notice, the list starts from a kept entry. For example,
						// "5,900" and then "5,900|6,950".
						noticeIdTimeList = key.replace("updatatime", "")+","+noticeBean;
					}
				}
				noticeJsonList.edit().putString("NoticedSdkImagePath", imagePathJson.toString()).commit();
				// New ids come before the kept ids, e.g. "7|8" and "5|6" give "7|8|5|6"; when one
				// part is empty, the other is stored alone.
				if(TextUtils.isEmpty(noticeIdList)){
					totalConfig.edit().putString("NoticeIdList", idsNotDelete).commit();
				}else if (TextUtils.isEmpty(idsNotDelete)){
					totalConfig.edit().putString("NoticeIdList", noticeIdList).commit();
				}else {
					totalConfig.edit().putString("NoticeIdList", noticeIdList+"|"+idsNotDelete).commit();
				}
				// requsetNoticeList sends this value as notice_ids on the next request.
				totalConfig.edit().putString("NoticeIdTimeList", noticeIdTimeList).commit();
				String textString = data.getString("text");
				if(!TextUtils.isEmpty(textString)){
					JSONObject textJson = new JSONObject(textString);
					totalConfig.edit().putString("noticekey", textJson.getString("noticekey"))
					.putString("untipkey", textJson.getString("untipkey"))
					.putString("knowkey", textJson.getString("knowkey"))
					.putString("nonoticekey", textJson.getString("nonoticekey")).commit();
				}
				
				// Tabs are keyed by their sort value, so a repeated sort keeps only the later tab,
				// while TabCounts counts every array entry.
				String tabsString = data.getString("tabs");
				if(!TextUtils.isEmpty(tabsString)){
					JSONArray tabs = new JSONArray(tabsString);
					SharedPreferences tabConfigPreference = activity.getSharedPreferences(ConstantParam.LANG+"NoticedSdkTAB", Context.MODE_PRIVATE);
					for(int i = 0;i<tabs.length();i++){
						JSONObject tabObject = tabs.getJSONObject(i);
						String sort = tabObject.getString("sort");
						
						tabConfigPreference.edit().putString(sort, tabObject.toString()).commit();
					}
					totalConfig.edit().putInt("TabCounts", tabs.length()).commit();
				}
			}
			
		} catch (JSONException e) {
			// Each write is committed as it happens, so a parse error part-way through keeps the
			// earlier writes.
			e.printStackTrace();
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * Empties the notice store and returns the stored notices whose ids appear in idsNotDelete,
	 * each with its "updatatime" entry (default "-1"); ids with no stored notice are left out. An
	 * empty list keeps no notice, and every recorded image is deleted.
	 */
	private static JSONObject deleteNotice(Context context ,String idsNotDelete){
		SharedPreferences noticeJsonList = context.getSharedPreferences(ConstantParam.LANG+"NoticedSdkNoticeListJsonObject", Context.MODE_PRIVATE);//通知列表
		String imageJson = noticeJsonList.getString("NoticedSdkImagePath", "");
		JSONObject noticesJson = new JSONObject();
		try {
			if(TextUtils.isEmpty(idsNotDelete)){
				noticeJsonList.edit().clear().commit();
				deleteImage(context, null ,imageJson ,noticeJsonList);
			}else if(!idsNotDelete.contains("|")){
				String notice = noticeJsonList.getString(idsNotDelete, "");
				String  noticeUpdataTime = noticeJsonList.getString("updatatime"+idsNotDelete, "-1");
				String[] id = {idsNotDelete};
				if(!TextUtils.isEmpty(notice)){
				noticesJson.put(idsNotDelete, notice);
				noticesJson.put("updatatime"+idsNotDelete, noticeUpdataTime);
				}
				// Clearing also drops NoticedSdkImagePath, which was read beforehand so
				// deleteImage can write it back filtered.
				noticeJsonList.edit().clear().commit();
				deleteImage(context, id ,imageJson ,noticeJsonList);
				
			}else if (idsNotDelete.contains("|")){
				
				String[] idsNotDeleteArray = idsNotDelete.split("\\|");
				for (int i = 0;i<idsNotDeleteArray.length;i++){
					String notice = noticeJsonList.getString(idsNotDeleteArray[i], "");
					String  noticeUpdataTime = noticeJsonList.getString("updatatime"+idsNotDeleteArray[i], "-1");
					
					if(!TextUtils.isEmpty(notice)){
						noticesJson.put(idsNotDeleteArray[i], notice);
						noticesJson.put("updatatime"+idsNotDeleteArray[i], noticeUpdataTime);
					}
				}
				noticeJsonList.edit().clear().commit();
				deleteImage(context, idsNotDeleteArray ,imageJson ,noticeJsonList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noticesJson;
		
		
	}
	
	
	
	/**
	 * Deletes the image of every map id not in id and stores the remaining map; with an empty
	 * imageJson, nothing is deleted or written.
	 */
	private static void deleteImage(Context context, String[] id , String imageJson, SharedPreferences noticeJsonList){
		HashSet<String> ids = new HashSet<String>(); 
		NoticeLog.d("FileUtils:deleteImage:进入删除照片，imageJson:"+imageJson);
		if(!TextUtils.isEmpty(imageJson)){
			if(id != null){
				Collections.addAll(ids, id);	
			}
			
			try {
				JSONObject imagePath = new JSONObject(imageJson);
				JSONObject newImagePath = new JSONObject();
				Iterator<String> keys = imagePath.keys();
				String dirName = ConstantParam.APPID + "_" + ConstantParam.GAMEID;
				while(keys.hasNext()){
					String key = keys.next();
					String path = imagePath.getString(key);
					// ids not kept are added here and their images deleted
					if(ids.add(key)){
						
						// Uses the same folder as downloadImage, and each stored name must resolve
						// inside it before its file is deleted.
						File imageDir = new File(context.getExternalFilesDir(null) + "/notice/cache/resource/"+dirName + "/" +ConstantParam.LANG+"/");
						File file = new File(context.getExternalFilesDir(null) + "/notice/cache/resource/"+dirName + "/" +ConstantParam.LANG+"/" + path + ".png");
						if(isInsideDir(imageDir, file) && file.exists() && file.isFile()){
							file.delete();
						}
					}else{
						newImagePath.put(key, imagePath.get(key));
					}
				}
				noticeJsonList.edit().putString("NoticedSdkImagePath" ,newImagePath.toString()).commit();
				NoticeLog.d("FileUtils:deleteImage:删除照片结束，imageJson:"+newImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
	}
	
}
