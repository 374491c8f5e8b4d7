/*
 * Static helpers that read the platform status bar height, keep a per-role creation time in the
 * private SharedPreferences file "uc_createRole", and produce the hex form of a string's MD5
 * digest. setRoleTime and getCreateRoleTime share one key scheme: the role name followed by the
 * server id. The stored value is a JSON object that wraps the record under that same key, so the
 * reader has to unwrap it by key before reading "roleTime". Failures are caught and turned into
 * fallback results: 0 for the height, "-1" for a missing time, and an empty string for the digest.
 */
package com.elvano.sanguohero.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class Tools {

    /**
     * Looks up the framework's "status_bar_height" dimension by name; getIdentifier returns 0 when
     * it does not exist, so 0 is returned then, as on any exception. The value is already in
     * pixels for the current density.
     */
    public static int getStatusbarHeight(Context activity) {
        int result = 0;
        try {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen","android");
            if (resourceId > 0) {
                result = activity.getResources().getDimensionPixelSize(resourceId);
                Log.e("test", "getStatusbarHeight:" + result);
            }
        } catch (Exception e) {
            Log.e("test", "getStatusbarHeight Exception");
        }

        return result;
    }

    // Device
    public static String getDeviceId() {
        return "";
    }

    public static String getVersionName() {
        return "";
    }

    public static String getVersionCode() {
        return "";
    }

    public static boolean hasNetwork() {
        return true;
    }

    /**
     * Writes only when nothing is stored yet, so the first recorded time wins and later calls are
     * no-ops. Example: roleName "A", serverId "7" gives key "A7" and the stored text
     * {"A7":{"roleName":"A","serverId":"7","roleTime":time}}. A null name or id becomes "null" in
     * the key.
     */
    public static void setRoleTime(Context context, String roleName, String serverId, String time) {
        String key = roleName + serverId;
        SharedPreferences setting = context.getSharedPreferences("uc_createRole", Context.MODE_PRIVATE);
        String res = setting.getString(key, "");
        if(res == null || res.equals("")) {
            JSONObject json = new JSONObject();
            try {
                json.put("roleName", roleName);
                json.put("serverId", serverId);
                json.put("roleTime", time);
                JSONObject resJson = new JSONObject();
                resJson.put(roleName + serverId, json);

                SharedPreferences.Editor editor = setting.edit();
                editor.putString(key, resJson.toString());
                // commit writes synchronously, so a getCreateRoleTime call that follows sees the
                // value.
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "-1" when no value is stored, when it does not parse, when the inner object is
     * missing, or when it has no "roleTime".
     */
    public static String getCreateRoleTime(Context context, String roleName, String serverId) {
        String key = roleName + serverId;
        SharedPreferences setting = context.getSharedPreferences("uc_createRole", Context.MODE_PRIVATE);
        String res = setting.getString(key, "");
        if(res != null && !res.equals("")) {
            try {
                JSONObject resJson = new JSONObject(res);
                JSONObject json = resJson.getJSONObject(key);
                if(json.has("roleTime")) {
                    Log.v("cocos2d-x", "获取创角时间:" + json.getString("roleTime"));
                    return json.getString("roleTime");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "-1";
        } else {
            return "-1";
        }
    }

    /**
     * Returns 32 lowercase hex characters, or "" if MD5 or UTF-8 is unavailable; a null argument
     * throws NullPointerException from getBytes, which is not caught.
     */
    public static String getMD5(String info) {
        //生成一个MD5加密计算摘要

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            //计算md5函数
            md5.update(info.getBytes("UTF-8"));
            byte[] md5Array = md5.digest();

            return bytesToHex(md5Array);
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException ignore) {

        }
        return "";

    }

    @NonNull
    private static String bytesToHex(byte[] md5Array) {
        StringBuilder strBuilder = new StringBuilder();

        for (int i = 0; i < md5Array.length; i++) {
            int temp = 0;
            // Java bytes are signed, so negatives are shifted into 0..255: -1 becomes 255 and
            // prints as "ff".
            if (md5Array[i] < 0) {
                temp = 256 + md5Array[i];
            } else {
                temp = md5Array[i];
            }
            String hexString = Integer.toHexString(temp);
            // Pads single-digit values so each byte gives exactly two characters: 10 prints as
            // "a", stored as "0a".
            if (hexString.length() == 1) {
                strBuilder.append("0").append(hexString);
            } else {
                strBuilder.append(hexString);
            }
        }
        return strBuilder.toString();
    }
}
