/*
 * Turns a StatusReport into a JSON array string. The first element holds a timestamp and six
 * numeric and boolean fields of the report, and each item then adds a one-key object that maps its
 * label to its detail.
 */
package com.elbebex.taichi.codec;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elbebex.taichi.log.AppLog;
import com.elbebex.taichi.proto.StatusProto;

public class JsonFormatter {
    public static String toJson(StatusProto.StatusReport report) {
        // The JSON keys below are filled from these getters, for example configVersion from
        // getStartTime and expID from getEndTime.
        long version = report.getStartTime();
        boolean isAll = report.isEnabled();
        long bucketID = report.getCount();
        long groupID = report.getDuration();
        long expID = report.getEndTime();
        long total = report.getItemsCount();

        //Json, Append to 1st line
        JSONObject result = new JSONObject();
        String jsonStr;
        try {
            result.put("time", currentTime());
            result.put("configVersion", version);
            result.put("isAll", isAll);
            result.put("bucketID", bucketID);
            result.put("groupID", groupID);
            result.put("expID", expID);
            result.put("configCount", total);

            JSONArray array = new JSONArray();
            array.put(result);
            for (StatusProto.StatusReport.StatusItem item : report.getItemsList()) {
                JSONObject obj = new JSONObject();
                obj.put(item.getLabel(), item.getDetail());
                array.put(obj);
            }

            jsonStr = array.toString();
        } catch (JSONException e) {
            AppLog.e(e);

            // On a JSONException this fixed text is returned, not JSON.
            jsonStr = "json转换出错";
        }

        return jsonStr;
    }

    public static String currentTime() {
        // A new formatter is built on each call, and the output uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(System.currentTimeMillis());
    }
}
