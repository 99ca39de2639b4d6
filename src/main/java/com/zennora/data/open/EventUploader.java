/*
 * Uploads a batch of EventRecords as one JSON array. It skips any sequence number recorded as sent
 * by an earlier successful call. A failed upload is retried from sRetryLevel down to level 0, and
 * after a success the sent-id set is replaced.
 */
package com.zennora.data.open;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventUploader {

    /**
     * Sequence numbers treated as already delivered. Both static sets are accessed under the class
     * lock.
     */
    private static Set<String> sSentIds = new HashSet<String>();
    private static Set<String> sSkippedIds = new HashSet<String>();
    public static int sRetryLevel = 0;

    static boolean upload(List<EventRecord> events, Context context) {
        if (events == null || events.size() == 0) {
            return false;
        }
        List<String> localizedIds = new ArrayList<String>();
        JSONArray data = new JSONArray();
        for (EventRecord event : events) {
            // Example: batch 7,8 succeeds, so the sent set is {7,8}. If the next load returns
            // 7,8,9, then 7 and 8 are skipped and only 9 is sent. Afterwards the set is {7,8,9},
            // because sSkippedIds is only ever added to.
            String seq = "" + event.sequence;
            synchronized (EventUploader.class) {
                if (sSentIds.contains(seq)) {
                    sSkippedIds.add(seq);
                    continue;
                }
            }
            localizedIds.add("" + event.sequence);
            JSONObject evt = event.toJson();
            if (evt != null) {
                data.put(evt);
            }
        }
        // If every record was skipped or failed to serialize, data is empty and the result is
        // false.
        return uploadArray(data, localizedIds, context);
    }

    private static boolean uploadArray(JSONArray data, List<String> localizedIds, Context context) {
        if (data == null || data.length() == 0) {
            return false;
        }
        UploadResponse<String> resp = tryUpload(data, context, sRetryLevel);
        if (resp == null || !resp.success) {
            return false;
        }
        // Counts the records actually sent: skipped ones and ones whose toJson returned null are
        // left out.
        SeqCounter.getInstance().recordSend(context, data.length());
        synchronized (EventUploader.class) {
            sSentIds.clear();
            sSentIds.addAll(sSkippedIds);
            sSentIds.addAll(localizedIds);
        }
        return true;
    }

    private static UploadResponse<String> tryUpload(JSONArray data, Context context, int level) {
        // The flag is false only for the first call, where level equals sRetryLevel. With
        // sRetryLevel 2 there are up to three calls, flagged false, true, true.
        UploadResponse<String> ret = UploadApi.upload(context, data, level != sRetryLevel);
        if (ret == null) {
            return null;
        }
        // A null response stops the retries at once, while an unsuccessful one retries at the next
        // lower level.
        if (!ret.success && level > 0) {
            ret = tryUpload(data, context, level - 1);
        }
        return ret;
    }

}
