/*
 * Implements the script-facing cloud storage calls. Each call takes a callback id, a JSON
 * parameter string and a callback, and answers that callback exactly once through
 * packageResultData. Every method parses the parameter string first. A JSONException from parsing
 * or from reading a required field is caught and becomes status 1 with no payload; reaching the
 * end of the try block gives status 0. getUserCloudStorage builds a KVDataList with one entry per
 * requested key, the group and friend queries answer with an empty object, and remove and set
 * answer with no payload.
 */
package com.vallavan.lib.leto.api.cloudnav;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小游戏托管数据存储相关api类
 */
@LetoApi(names = {
        "getUserCloudStorage",
        "getGroupCloudStorage",
		"getFriendCloudStorage",
        "removeUserCloudStorage",
        "setUserCloudStorage"
})
public final class CloudStorageModule extends AbsModule {
    private AppConfig config;
    public CloudStorageModule(Context context, AppConfig config) {
        super(context);
        this.config = config;
    }

    /**
     * 获取用户托管数据
     * @param jsonParams
     *      {
                keyList: ["n1"]
            }
     * @param jsCallBack
     *      {
                KVDataList: [{
                    key: "n1",
                    value: "todo"
                }]
            }
     */
    public final void getUserCloudStorage(String callBackId, String jsonParams, IApiCallback jsCallBack) {
        try {
            // A malformed string such as "{keyList:" throws here and jumps to the catch, so the
            // callback receives status 1 instead of 0.
            JSONObject jsonObject = new JSONObject(jsonParams);
            // Unlike the other methods, this uses getJSONArray, so a missing or non-array keyList
            // also throws and reports status 1; for example {"keys":[]} fails here.
            JSONArray keyList = jsonObject.getJSONArray("keyList");

            JSONObject jsonResult = new JSONObject();
            JSONArray kvDataList = new JSONArray();
            // The array is attached before it is filled, and items added below still appear in the
            // result because jsonResult holds this same array object.
            jsonResult.put("KVDataList", kvDataList);
            // Produces one item per requested key, in request order. Duplicates are kept, so
            // ["n1","n1"] yields two entries, and an empty keyList yields an empty KVDataList with
            // status 0.
            for (int i = 0, len = keyList.length(); i < len; i++) {
            	// optString converts non-string elements, so a numeric key 5 becomes "5".
            	String key = keyList.optString(i);
            	JSONObject item = new JSONObject();
            	item.put("key", key);
            	item.put("value", "todo");
            	kvDataList.put(item);
            }

            jsCallBack.onResult(packageResultData(callBackId, 0, jsonResult));

        } catch (JSONException e) {
            // Reached only for JSONException, and the payload is null, so the script sees the
            // failure status without an error message.
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 获取群同玩好友托管数据
     * @param jsonParams
     *      {
                keyList: ["n1"],
                shareTicket: ""
            }
     */
    public final void getGroupCloudStorage(String callBackId, String jsonParams, IApiCallback jsCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // optJSONArray returns null instead of throwing when keyList is absent, so only an
            // unparsable parameter string leads to status 1 here.
            JSONArray keyList = jsonObject.optJSONArray("keyList");
            String shareTicket = jsonObject.optString("shareTicket");

            // todo
            JSONObject jsonResult = new JSONObject();


            jsCallBack.onResult(packageResultData(callBackId, 0, jsonResult));

        } catch (JSONException e) {
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

	/**
	 * 获取用户的关系链托管数据
	 * @param jsonParams
	 *      {
	 keyList: ["n1"],
	 shareTicket: ""
	 }
	 */
	public final void getFriendCloudStorage(String callBackId, String jsonParams, IApiCallback jsCallBack) {
		try {
			JSONObject jsonObject = new JSONObject(jsonParams);
			// Same parsing as getGroupCloudStorage: keyList and shareTicket are both optional, so
			// a missing field never reaches the catch block.
			JSONArray keyList = jsonObject.optJSONArray("keyList");
			String shareTicket = jsonObject.optString("shareTicket");

			// todo
			JSONObject jsonResult = new JSONObject();


			jsCallBack.onResult(packageResultData(callBackId, 0, jsonResult));

		} catch (JSONException e) {
			jsCallBack.onResult(packageResultData(callBackId, 1, null));
			e.printStackTrace();
		}
	}

    /**
     * 删除用户托管数据
     * @param jsonParams
     *      {
                keyList: ["n1"]
            }
     */
    public final void removeUserCloudStorage(String callBackId, String jsonParams, IApiCallback jsCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // Only the parsing of the parameter string can fail here; an absent keyList is
            // tolerated and the call still answers status 0 with a null payload.
            JSONArray keyList = jsonObject.optJSONArray("keyList");


            jsCallBack.onResult(packageResultData(callBackId, 0, null));

        } catch (JSONException e) {
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

    /**
     * 存储用户托管数据
     * @param jsonParams
     *      {
                KVDataList: [{
                    key: "n1",
                    value: ""
                }]
            }
     */
    public final void setUserCloudStorage(String callBackId, String jsonParams, IApiCallback jsCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            // As in removeUserCloudStorage, parsing is the only path to status 1, and KVDataList
            // may be absent.
            JSONArray KVDataList = jsonObject.optJSONArray("KVDataList");


            jsCallBack.onResult(packageResultData(callBackId, 0, null));

        } catch (JSONException e) {
            jsCallBack.onResult(packageResultData(callBackId, 1, null));
            e.printStackTrace();
        }
    }

}
