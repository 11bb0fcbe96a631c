/*
 * Stateless helpers that read settings from assets and the manifest, check connectivity, and turn
 * server answers and param maps into User objects, JSON or sign strings. Most of them return null
 * for a missing input or a parse failure instead of throwing, so callers check for null.
 */
package com.lanlaria.mixsdk.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.lanlaria.mixsdk.bean.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools {

    /** The settings of assets/config.properties, or null when it is missing. */
    public static Map<String, Object> getSDKConfigData(Context context) {
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            // Values are copied as Strings into an Object-typed map; an empty file gives an empty
            // map, not null.
            Map<String, Object> configs = new HashMap<String, Object>();
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
            return configs;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Bundle.getString also gives null when the value isn't a String, e.g. meta-data
            // written as a number.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNullOrEmpty(String text) {
        // Whitespace-only counts as empty, so "  " gives true.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The User of a Login answer when its code is 0 and its data holds one, else null. */
    public static User parseUser(String content) {
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            // With an absent code read as -1, an answer such as {"code":0,"data":{"userId":"u1"}}
            // gives User u1 with token "", since optString yields "" for a missing key.
            if (json.optInt("code", -1) != 0 || data == null || isNullOrEmpty(data.optString("userId"))) {
                return null;
            }
            return new User(data.getString("userId"), data.optString("token"));
        } catch (JSONException e) {
            Log.e("sdk", "bad user: " + content);
            return null;
        }
    }

    public static String map2Json(Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is stored as JSONObject.NULL, so the key stays and prints as null
                // instead of being dropped.
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (JSONException e) {
            // With String values, put can throw JSONException only for a null key, which is
            // rethrown unchecked here.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** "k=v" joined by "&", in the map's order. */
    public static String buildSignParam(Map<String, String> params) {
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are not encoded and a null prints as "null"; with a TreeMap using
            // MapKeyComparator, {b=2, a=1} gives a=1&b=2.
            sign.append(sign.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sign.toString();
    }
}
