/*
 * Loads the JSON object in the valdarix.config asset into a static map when init is called, and
 * getValue serves entries as strings. init must run first, once UserApp.curApp() is available;
 * otherwise getValue logs an error and returns null.
 */
package com.valdarix.common;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Holds the key/values parsed from the JSON assets file valdarix.config.
 */
@Keep
public class DBTConstant {
    /**
     * Null until init runs, and it stays null if the asset is missing or is not valid JSON.
     */
    private static Map<String, Object> constantCacheMap;
    public static final String SDK_VERSION = "1.0.31";
    private static final String TAG = "DBT-Constant";

    @SuppressWarnings("unchecked")
    public static void init() {
        constantCacheMap = paresConstantJson();
    }

    /**
     * Returns the value's toString, so non-string JSON values change form: Gson parses numbers
     * into Double, so {"level": 3} gives "3.0" for key level. Missing keys and JSON nulls give
     * null.
     */
    public static String getValue(String key) {
        if (constantCacheMap != null) {
            if (constantCacheMap.get(key) != null) {
                Object value = constantCacheMap.get(key);
                return value.toString();
            }
        }else {
            UserApp.LogE(TAG, "配置文件出错");
        }
        return null;
    }

    /**
     * Lines are joined without newlines, which JSON tolerates because line breaks are only
     * whitespace between tokens. Any read or parse failure is logged and returns null.
     */
    private static Map<String, Object> paresConstantJson() {
        try {
            InputStream is = UserApp.curApp().getAssets().open("valdarix.config");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            Gson gson = new Gson();
            String content = buffer.toString();
            Map<String, Object> map = gson.fromJson(content, Map.class);
            return map;
        } catch (Exception e) {
            UserApp.LogE(TAG, "配置文件解析失败, 检查是否没有配置:" + e.getMessage());
            try{
                return null;
            }catch (Exception exception){
                e.printStackTrace();
            }
        }
        return null;
    }
}
