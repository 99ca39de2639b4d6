/*
 * Holds one analytics event both as a database row, mapped through @DbTable and @DbField, and as
 * JSON, the form toJson writes and the string constructor reads back. A record comes from one of
 * three constructors: an empty one that copy fills field by field, one that parses a JSON line,
 * and one that builds a new event from live app values. Properties are kept twice, as the JSON
 * text ext and the map extMap. putExt changes the map and rewrites ext from it, first rebuilding
 * the map from ext when it is null, so the two forms stay in step.
 */
package com.zennora.data.open;

import android.content.Context;
import android.text.TextUtils;

import com.zennora.openapi.common.WKCommon;
import com.zennora.openapi.common.utils.WkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@DbTable("_a")
public class EventRecord {
    @DbField("_a")
    public String funId;
    @DbField("_b")
    public String sessionId;
    @DbField("_c")
    public long timestamp;
    @DbField(value="_d", indexed=true)
    public long sequence;
    @DbField("_e")
    public String ext;
    @DbField("_f")
    public int versionCode;
    @DbField("_g")
    public String versionName;
    @DbField("_h")
    public String channel;
    @DbField("_j")
    public String sdkVersion;
    /**
     * When set, toJson adds the property txt=1 to ext before serializing.
     */
    @DbField(value="_k", required=true)
    public boolean textFlag;
    
    private Map<String, String> extMap;

    public EventRecord() {}

    /**
     * Parses a JSON line with the keys toJson writes. Any failure is logged and stops parsing, and
     * the fields set so far are kept: a non-numeric vCode, for example, leaves versionName,
     * channel and sdkVersion null.
     */
    public EventRecord(String line) {
        try {
            JSONObject jo = new JSONObject(line);
            funId = jo.optString("funId"); //$NON-NLS-1$
            // "cts" and "seq" are numeric strings; a missing "cts" makes parseLong throw, which ends
            // parsing, while a missing "seq" leaves sequence at zero.
            timestamp = Long.parseLong(jo.optString("cts")); //$NON-NLS-1$
            sequence = jo.has("seq") ? Long.parseLong(jo.optString("seq")) : 0; //$NON-NLS-1$ //$NON-NLS-2$
            sessionId = jo.optString("sid"); //$NON-NLS-1$
            
            if (jo.has("ext")) { //$NON-NLS-1$
                ext = jo.optString("ext"); //$NON-NLS-1$

                // ext must itself hold a JSON object. If it does not, parsing stops here with ext
                // set but extMap still null.
                JSONObject properties = new JSONObject(ext);
                
                Map<String, String> map = new HashMap<String, String>();
                for (Iterator<String> i = properties.keys(); i.hasNext(); ) {
                    String key = i.next();
                    map.put(key, properties.getString(key));
                }
                
                extMap = map;
            }
            else {
                // Without ext, both forms start empty, as in the live constructor.
                ext = ""; //$NON-NLS-1$
                extMap = new HashMap<String, String>();
            }
            
            versionCode = Integer.parseInt(jo.optString("vCode")); //$NON-NLS-1$
            versionName = jo.optString("vName"); //$NON-NLS-1$
            channel = jo.optString("chid"); //$NON-NLS-1$
            sdkVersion = jo.optString("sdk");
        } catch (Throwable e) {
            Logger2.logDebug(e, "event from sp error"); //$NON-NLS-1$
        }
    }

    public EventRecord(Context context, String eventId, Map<String, String> extMap, long deviceStartTime, long eventSequence, String sessionId) {
        this.funId = eventId;
        
        this.timestamp = deviceStartTime;
        this.sequence = eventSequence;
        
        this.sessionId = sessionId;
        // The caller's map is stored as is, not copied, so later putExt calls change that same
        // map. A null or empty map gives an empty ext.
        if (extMap != null && extMap.size() != 0) {
            this.extMap = extMap;
            this.ext = toJsonString(this.extMap);
        }
        else {
            this.extMap = new HashMap<String, String>();
            this.ext = ""; //$NON-NLS-1$
        }

        // Version, channel and SDK version come from the app context and shared settings, not from
        // the caller.
        this.versionCode = WkUtils.getVersionCode(context);
        this.versionName = WkUtils.getVersionName(context);
        this.channel = WKCommon.getInstance().getChannel();
        this.sdkVersion = "3.1.1";
    }

    /**
     * An empty key does nothing, and an empty value removes the key. Either way ext is rewritten
     * from the whole map: with ext {"a":"1"} and extMap null, putExt("b","2") builds a map of a
     * and b, and the new ext holds both.
     */
    public void putExt(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        
        if (this.extMap == null) {
            if (TextUtils.isEmpty(this.ext)) {
                this.extMap = new HashMap<String, String>();
            }
            else {
                try {
                    JSONObject jo = new JSONObject(this.ext);

                    Map<String, String> map = new HashMap<String, String>();
                    for (Iterator<String> i = jo.keys(); i.hasNext(); ) {
                        String k = i.next();
                        String v = jo.optString(k);
                        map.put(k, v);
                    }

                    this.extMap = map;
                } catch (JSONException e) {
                    // If ext is not valid JSON the map starts empty, so the next rewrite drops the
                    // old ext text.
                    Logger2.logError(e);
                    this.extMap = new HashMap<String, String>();
                }
            }
        }

        if (TextUtils.isEmpty(value)) {
            this.extMap.remove(key);
            this.ext = toJsonString(extMap);
        }
        else {
            this.extMap.put(key, value);
            this.ext = toJsonString(extMap);
        }
    }

    /**
     * Returns "" if serialization throws. An empty map gives "{}", so removing the last key leaves
     * ext as "{}" rather than empty.
     */
    private static String toJsonString(Map<String, String> map) {
        String result;
        
        try {
            result = new JSONObject(map).toString();
            if (TextUtils.isEmpty(result)) {
                result = ""; //$NON-NLS-1$
            }
        }
        catch (Exception e) {
            result = ""; //$NON-NLS-1$
        }
        
        return result;
    }

    public JSONObject toJson() {
        Map<String, String> kvs = new HashMap<String, String>();
        kvs.put("funId", funId); //$NON-NLS-1$
        // This runs before ext is read below, so the txt entry is part of the serialized ext. It
        // also rewrites this record's own ext.
        if(textFlag)
        	putExt("txt", "1");
        if (!TextUtils.isEmpty(ext)) {
        	kvs.put("ext", ext); //$NON-NLS-1$
        }
        kvs.put("cts", "" + timestamp); //$NON-NLS-1$ //$NON-NLS-2$
        // seq is left out when it is zero or below; a record parsed from that JSON gets sequence
        // zero.
        if (sequence > 0) {
            kvs.put("seq", "" + sequence); //$NON-NLS-1$ //$NON-NLS-2$
        }
        kvs.put("vCode", "" + versionCode); //$NON-NLS-1$ //$NON-NLS-2$
        kvs.put("vName", versionName); //$NON-NLS-1$
        kvs.put("sdk", sdkVersion);
        if (!TextUtils.isEmpty(channel)) {
            kvs.put("chid", channel); //$NON-NLS-1$
        }
        if (!TextUtils.isEmpty(sessionId)) {
            kvs.put("sid", sessionId); //$NON-NLS-1$
        }

        // Stays null if building the object throws, and null is then returned.
        JSONObject jo = null;
        try {
            jo = new JSONObject(kvs);
        }
        catch (Throwable t) {
            Logger2.logError(t);
        }
        
        return jo;
    }
    
    /**
     * Copies every column. The map is duplicated, so putExt on the copy leaves the original's map
     * alone, though both start from the same ext text.
     */
    public EventRecord copy() {
        EventRecord newEr = new EventRecord();
        newEr.sequence = this.sequence;
        newEr.timestamp = this.timestamp;
        newEr.funId = this.funId;
        newEr.ext = this.ext;
        newEr.sessionId = this.sessionId;
        newEr.versionCode = this.versionCode;
        newEr.versionName = this.versionName;
        newEr.channel = this.channel;
        newEr.sdkVersion = this.sdkVersion;
        newEr.textFlag = this.textFlag;
        // a missing map is rebuilt from ext on the next putExt
        newEr.extMap = this.extMap == null ? null : new HashMap<String, String>(this.extMap);
        
        return newEr;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Session and device-id events are told apart only by their funId.
     */
    public boolean isSessionEvent() {
        return "sessions".equals(funId);
    }

    public boolean isDeviceIdEvent() {
        return "$new_deviceid".equals(funId);
    }
}
